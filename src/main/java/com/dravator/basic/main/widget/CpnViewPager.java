/*
 * A ViewPager subclass that only forwards the XML inflation constructor and adds no behaviour, so
 * it can be declared in layouts under its own class name.
 */
package com.dravator.basic.main.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 首页频道的 ViewPager
 */
public class CpnViewPager extends ViewPager {

    public CpnViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
