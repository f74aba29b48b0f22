/*
 * Static helpers for status bar height, rounded dp/px conversion, status bar top padding and dark
 * status bar icons. Density comes from the context when one is given and from system resources
 * otherwise. Dark icons are set in three ways: two vendor-specific reflection paths that silently
 * do nothing where the hidden members are absent, and the standard light-status-bar flag.
 */
package net.dravator.miniprogram;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 窗口与状态栏工具；Context、Activity 可为 null
 */
public final class WindowUtils {

    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        // Looks up the platform dimension by name. A missing resource gives id 0 and a height of
        // 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest integer. For example,
        // 10 dp at density 2.75 is 27.5 + 0.5, which gives 28 px.
        return (int) (dp * density(context) + 0.5f);
    }

    public static int pxToDp(Context context, int px) {
        // The same rounding in reverse: 100 px at density 2.75 is 36.36 + 0.5, truncated to 36 dp.
        return (int) (px / density(context) + 0.5f);
    }

    private static float density(Context context) {
        return (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics().density;
    }

    /** 顶部加上状态栏高度的内边距 */
    public static void applyStatusBarPadding(Context context, View view) {
        if (context == null || view == null) return;
        // The height is added to the existing top padding, so calling this twice adds it twice.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /** MIUI：状态栏深色图标 */
    public static void setMiuiDarkStatusBar(Activity activity, boolean dark) {
        if (activity == null) return;
        Window window = activity.getWindow();
        try {
            Class<?> params = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int flag = params.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(params);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            setExtraFlags.invoke(window, dark ? flag : 0, flag);
        } catch (Exception ignored) {
            // 不是 MIUI
        }
    }

    /** 魅族：状态栏深色图标 */
    public static void setMeizuDarkStatusBarIcon(Activity activity, boolean dark) {
        if (activity == null) return;
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // Sets or clears only this one bit and keeps the other flags. The attributes must be
            // reassigned for the change to take effect.
            meizuFlags.setInt(lp, dark ? value | bit : value & ~bit);
            activity.getWindow().setAttributes(lp);
        } catch (Exception ignored) {
            // 不是魅族
        }
    }

    /** 系统的浅色状态栏标记（深色图标） */
    public static void setLightStatusBarFlag(Activity activity, boolean light) {
        if (activity == null) return;
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Read-modify-write, so the other system UI flags are kept.
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
