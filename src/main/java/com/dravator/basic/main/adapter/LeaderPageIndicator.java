/*
 * Draws a fixed-size underline for a pager tab strip: 30 dp wide and 2 dp tall, in the theme
 * colour that is read once, when the indicator is built.
 */
package com.dravator.basic.main.adapter;

import android.content.Context;

import com.dravator.basic.dao.appConfig.AppThemeInstance;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class LeaderPageIndicator extends LinePagerIndicator {
    public LeaderPageIndicator(Context context) {
        super(context);
        // MODE_EXACTLY makes the indicator use the line width set below.
        setMode(MODE_EXACTLY);
        setLineHeight(UIUtil.dip2px(context, 2.0));
        setLineWidth(UIUtil.dip2px(context, 30.0));
        //颜色
        setColors(AppThemeInstance.getInstance().getThemeColor());
    }
}
