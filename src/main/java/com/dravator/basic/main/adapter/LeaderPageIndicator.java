package com.dravator.basic.main.adapter;

import android.content.Context;

import com.dravator.basic.dao.appConfig.AppThemeInstance;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import qu.b_2;

public class LeaderPageIndicator extends LinePagerIndicator {
    public LeaderPageIndicator(Context context) {
        super(context);
        // Exact mode draws the line at the fixed width set below rather than stretching it to each
        // tab.
        setMode(MODE_EXACTLY);
        setLineHeight(b_2.a(context, 2.0));
        setLineWidth(b_2.a(context, 30.0));
        //颜色
        setColors(AppThemeInstance.getInstance().getThemeColor());
    }
}
