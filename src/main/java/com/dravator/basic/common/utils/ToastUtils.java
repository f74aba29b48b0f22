/*
 * Shows toasts with the application Context, posting each to the main looper so callers on any
 * thread can use it.
 */
package com.dravator.basic.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 在主线程用应用 Context 弹出 Toast
 */
public class ToastUtils {

    /**
     * Main-thread handler created once when the class loads.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showShort(String msg) {
        show(msg, 0);
    }

    public static void showShort(int resId) {
        showShort(AppInfoUtils.getApp().getString(resId));
    }

    /**
     * @param durationMs 超过 2 秒用长 Toast
     */
    public static void show(String msg, long durationMs) {
        // Anything over 2000 ms picks LENGTH_LONG; showShort passes 0, so its toasts are always
        // short.
        int length = durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        MAIN.post(() -> Toast.makeText(AppInfoUtils.getApp(), msg, length).show());
    }
}
