/*
 * A FrameLayout holding one full-size ViewPager2 that can turn its own pages. startAutoPlay posts
 * the next Runnable 4 seconds out, and each run advances one page and reposts itself. The loop
 * lasts until stopAutoPlay or detaching from the window removes it.
 */
package com.dravator.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * 轮播的翻页器：自动播放时每隔一段时间翻到下一页，最后一页之后回到第一页
 */
public class CarouselView3 extends FrameLayout {

    private static final long INTERVAL = 4000;

    private final ViewPager2 pager;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            RecyclerView.Adapter<?> adapter = pager.getAdapter();
            if (adapter != null && adapter.getItemCount() > 1) {
                // With 5 pages, page 4 goes to (4 + 1) % 5 = 0; with fewer than 2 pages nothing
                // moves.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getItemCount());
            }
            postDelayed(this, INTERVAL);
        }
    };

    public CarouselView3(Context context) {
        this(context, null);
    }

    public CarouselView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public ViewPager2 getPager() {
        return pager;
    }

    public void startAutoPlay() {
        // Removing first keeps a single pending run, so repeated start calls do not speed it up.
        removeCallbacks(next);
        postDelayed(next, INTERVAL);
    }

    public void stopAutoPlay() {
        removeCallbacks(next);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }
}
