/*
 * Scrolls one line of text from just past the right edge until it has fully left at the left edge.
 * A linear ValueAnimator drives the view's own scroll offset, with a duration chosen to keep a
 * steady 60dp per second. startScroll stops any old animator and builds a new one. In forever mode
 * the end listener restarts the same animator; otherwise it resets the offset. stopScroll, which
 * also runs on detach, cancels the animator and returns the offset to 0.
 */
package com.dravator.basic.core.widget.marquee;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 单行滚动文字：文字从右边进入、从左边移出为一遍。
 * SCROLL_FOREVER 一直滚，每滚完一遍 onMarqueeEnd；SCROLL_ONCE 滚一遍后停下，onMarqueeComplete
 */
public class Marquee2TextView extends AppCompatTextView {

    public static final int SCROLL_FOREVER = 100;
    public static final int SCROLL_ONCE = 101;
    /**
     * 每秒滚动的 dp
     */
    private static final int SPEED_DP = 60;

    public interface MarqueeListener {
        /**
         * 滚完一遍，接着再滚
         */
        void onMarqueeEnd();

        /**
         * 滚完，停下
         */
        void onMarqueeComplete();
    }

    /**
     * Any mode other than SCROLL_FOREVER stops after one pass; the mode is read when each pass
     * ends, so a change takes effect at the end of the current pass.
     */
    private int scrollMode = SCROLL_FOREVER;
    private MarqueeListener marqueeListener;
    private ValueAnimator animator;

    public Marquee2TextView(Context context) {
        this(context, null);
    }

    public Marquee2TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setHorizontallyScrolling(true);
    }

    public void setScrollMode(int scrollMode) {
        this.scrollMode = scrollMode;
    }

    public void setOnMarqueeListener(MarqueeListener listener) {
        marqueeListener = listener;
    }

    public void startScroll() {
        // Cancels any running animator first so two never drive the scroll at once.
        stopScroll();
        int textWidth = (int) getPaint().measureText(getText().toString());
        // The text travels the view width plus the text width, floored at 1px.
        int distance = Math.max(1, getWidth() + textWidth);
        animator = ValueAnimator.ofInt(getWidth(), -textWidth);
        // Worked example: width 300px, text 600px and density 2 give a distance of 900px at 120px
        // per second, so the duration is 7500ms.
        animator.setDuration(distance * 1000L / (int) (SPEED_DP * getResources().getDisplayMetrics().density));
        animator.setInterpolator(new LinearInterpolator());
        // Values run from the view width down to minus the text width, so in the example scrollX
        // runs from -300 to 600 and the text starts just beyond the right edge.
        animator.addUpdateListener(animation -> scrollTo(-(int) animation.getAnimatedValue(), 0));
        animator.addListener(new AnimatorListenerAdapter() {
            // cancel() also fires onAnimationEnd, so this flag turns that end into a no-op: a
            // stopped marquee neither restarts nor reports.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                if (scrollMode == SCROLL_FOREVER) {
                    // Restarts the same animator with its original bounds, so a change of text or
                    // size needs a new startScroll.
                    animation.start();
                    if (marqueeListener != null) {
                        marqueeListener.onMarqueeEnd();
                    }
                } else {
                    scrollTo(0, 0);
                    if (marqueeListener != null) {
                        marqueeListener.onMarqueeComplete();
                    }
                }
            }
        });
        animator.start();
    }

    public void stopScroll() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Resets the scroll offset even when nothing was running.
        scrollTo(0, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScroll();
        super.onDetachedFromWindow();
    }
}
