/*
 * A ViewPager subclass with only the XML inflation constructor and no behaviour of its own.
 */
package com.dravator.carousel;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 可在折叠布局中滑动的 ViewPager
 */
public class ScrollableViewPager extends ViewPager {

    public ScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
