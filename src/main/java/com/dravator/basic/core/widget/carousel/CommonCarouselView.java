/*
 * Shows a swipeable carousel of news pages inside a FrameLayout: a CarouselView3 fills the frame,
 * and its ViewPager2 draws pages from a private list through the inner adapter. bindData replaces
 * that list, refreshes the adapter, jumps to page 0 and re-checks auto-play, which runs only while
 * there are at least two items. Height changes go through the view's own layout params, with
 * originalHeight as the base that pull offsets are added to. The class is generic, but pages are
 * filled only for NewsItemBean items.
 */
package com.dravator.basic.core.widget.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dravator.basic.common.utils.ImageLoader2;
import com.dravator.basic.core.R;
import com.dravator.basic.dao.model.response.news.NewsItemBean;
import com.dravator.basic.dao.utils.AppFeatureConfig;
import com.dravator.carousel.CarouselView3;

import java.util.ArrayList;
import java.util.List;

import ok.AdvertRouter;

/**
 * 新闻轮播：每页一张封面和标题，点击打开新闻；多于一页时自动播放。
 * 背景（setTintColor）露在页面周围，高度可随下拉拉长（setPullOffset）
 */
public class CommonCarouselView<T> extends FrameLayout {

    private final CarouselView3 carousel;
    /**
     * Owned copy of the bound data; bindData refills it, so later changes to the caller's list do
     * not reach the adapter.
     */
    private final List<T> list = new ArrayList<>();
    private ViewPager2.OnPageChangeCallback pageChangeCallback;
    /**
     * 0 means no base height is known yet; setPullOffset then takes the current measured height.
     */
    private int originalHeight;

    public CommonCarouselView(Context context) {
        this(context, null);
    }

    public CommonCarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        carousel = new CarouselView3(context);
        carousel.setId(R.id.carousel);
        addView(carousel, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        carousel.getPager().setAdapter(new PageAdapter());
    }

    /**
     * @param type 轮播的位置（100、101、102），外观相同
     */
    public void bindData(Context context, List<T> data, int type) {
        list.clear();
        // Null data leaves the list empty: zero pages, and resumeAutoPlay stops playback.
        if (data != null) {
            list.addAll(data);
        }
        carousel.getPager().getAdapter().notifyDataSetChanged();
        // Jumps back to the first page without a scroll animation, so new data starts from its
        // first item.
        carousel.getPager().setCurrentItem(0, false);
        resumeAutoPlay();
    }

    /**
     * 换一个翻页回调（位置为实际的页码）
     */
    public void setOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        // Only one callback is registered at a time; the previous one is removed before the new
        // one is added.
        if (pageChangeCallback != null) {
            carousel.getPager().unregisterOnPageChangeCallback(pageChangeCallback);
        }
        pageChangeCallback = callback;
        carousel.getPager().registerOnPageChangeCallback(callback);
    }

    public void setOriginalBannerHeight(int height) {
        originalHeight = height;
        setHeight(height);
    }

    /**
     * 下拉时轮播拉长下拉的距离
     */
    public void setPullOffset(int offset) {
        // With no base height set, the first pull captures the current height. For example, a base
        // of 400px with offset 80 gives 480px, and offset 0 restores 400px.
        if (originalHeight == 0) {
            originalHeight = getHeight();
        }
        setHeight(originalHeight + offset);
    }

    public void setTintColor(int color) {
        setBackgroundColor(color);
    }

    public void resumeAutoPlay() {
        // Zero or one item stops auto-play, so a single page never flips.
        if (list.size() > 1) {
            carousel.startAutoPlay();
        } else {
            carousel.stopAutoPlay();
        }
    }

    public void pauseAutoPlay() {
        carousel.stopAutoPlay();
    }

    private void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Before the view has layout params, as before it is added to a parent, the height request
        // is ignored.
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        }
    }

    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View page = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, parent, false);
            return new RecyclerView.ViewHolder(page) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            T item = list.get(position);
            // Items of any other type leave the inflated page unfilled.
            if (item instanceof NewsItemBean) {
                NewsItemBean news = (NewsItemBean) item;
                ((TextView) holder.itemView.findViewById(R.id.tv_banner_title)).setText(news.getTitle(true));
                // Loads the article's small cover, passing null when the item has no article bean.
                ImageLoader2.loadImage(AppFeatureConfig.getImageMode(), getContext(), holder.itemView.findViewById(R.id.iv_banner),
                        news.getArticleBean() != null ? news.getArticleBean().getMCoverImg_s() : null);
                // The listener is set on each bind, so a recycled page opens the news item it
                // currently shows.
                holder.itemView.setOnClickListener(v -> AdvertRouter.openNews(v.getContext(), news));
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
