/*
 * Static helpers for status-bar height, dp and dimension conversion, screen size, top padding
 * sized to the status bar, and light or dark status-bar text through BarUtils. addStatusBarPadding
 * and removeStatusBarPadding both go through changeTopPadding with opposite signs, so two adds pad
 * twice and one remove undoes exactly one add.
 */
package com.dravator.basic.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.BarUtils;

/**
 * 状态栏高度、留白与样式，以及屏幕尺寸
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        // Looks up the platform's status_bar_height dimension by name; when no such resource
        // exists the id is 0 and the height falls back to 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int dp2px(float dp) {
        // Uses the system display density and adds 0.5 before truncating to round to nearest, e.g.
        // 56 dp at density 2.75 is 154.0, plus 0.5 gives 154.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 尺寸资源换算成 dp/sp 数值
     */
    public static float getDimen(Context context, int dimenRes) {
        Resources res = context.getResources();
        // getDimension returns pixels, so dividing by density gives dp, e.g. 48 px at density 3 is
        // 16; for an sp resource the result includes the user's font scale.
        return res.getDimension(dimenRes) / res.getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 顶部加上状态栏高度的留白；固定高度的 View 同时加高
     */
    public static void addStatusBarPadding(Context context, View view) {
        changeTopPadding(view, getStatusBarHeight(context));
    }

    public static void removeStatusBarPadding(Context context, View view) {
        changeTopPadding(view, -getStatusBarHeight(context));
    }

    private static void changeTopPadding(View view, int delta) {
        // Adds delta to the current top padding and keeps the other three sides as they are.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + delta, view.getPaddingRight(), view.getPaddingBottom());
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed positive height is grown or shrunk, so the content area keeps its size;
        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are negative and skipped, as is a view with no
        // layout params.
        if (lp != null && lp.height > 0) {
            lp.height += delta;
            view.setLayoutParams(lp);
        }
    }

    /**
     * 网页参数 statusBarStyle=2：白色状态栏文字
     */
    public static void applyAlternateStatusBarStyle(Activity activity) {
        // false asks BarUtils for light (white) status-bar text and icons; setStatusBarLightFont
        // makes the same call, and true in the other two methods gives dark text.
        BarUtils.setStatusBarLightMode(activity, false);
    }

    /**
     * 默认：深色状态栏文字
     */
    public static void applyDefaultStatusBarStyle(Activity activity) {
        BarUtils.setStatusBarLightMode(activity, true);
    }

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
