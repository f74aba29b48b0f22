/*
 * Detects a second tap on the same view id within 500 ms, using static state shared by all views.
 */
package com.dravator.basic.common.utils;

import android.os.SystemClock;

/**
 * 同一个控件的连续点击
 */
public class DoubleClickUtils {

    private static final long INTERVAL = 500;
    private static int lastViewId;
    private static long lastClickTime;

    /**
     * 同一 id 的控件在 500 毫秒内再次点击时为 true
     */
    public static synchronized boolean isDoubleClick(int viewId) {
        long now = SystemClock.elapsedRealtime();
        boolean doubleClick = viewId == lastViewId && now - lastClickTime < INTERVAL;
        // Updated on every call, so a third quick tap is also judged against the second.
        lastViewId = viewId;
        lastClickTime = now;
        return doubleClick;
    }
}
