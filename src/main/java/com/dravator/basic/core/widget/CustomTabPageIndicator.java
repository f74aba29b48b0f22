/*
 * Sets the tab underline to a fixed size given in dp, converted to pixels for the screen density
 * when the indicator is built.
 */
package com.dravator.basic.core.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 选中标签下的短横线
 */
public class CustomTabPageIndicator extends LinePagerIndicator {

    public CustomTabPageIndicator(Context context) {
        super(context);
        // MODE_EXACTLY makes the line use the set width instead of the tab's width.
        setMode(MODE_EXACTLY);
        setLineWidth(UIUtil.dip2px(context, 20));
        setLineHeight(UIUtil.dip2px(context, 3));
    }
}
