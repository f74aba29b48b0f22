package com.dravator.basic.common.utils;

import android.app.Activity;

import com.blankj.utilcode.util.BarUtils;

/**
 * 状态栏文字颜色
 */
public class StatusBarUtils2 {

    /**
     * 深色文字（浅色背景上）
     */
    public static void setStatusBarDarkFont(Activity activity) {
        BarUtils.setStatusBarLightMode(activity, true);
    }

    /**
     * 白色文字（深色背景上）
     */
    public static void setStatusBarLightFont(Activity activity) {
        BarUtils.setStatusBarLightMode(activity, false);
    }
}
