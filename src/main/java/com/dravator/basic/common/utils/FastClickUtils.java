/*
 * Throttles clicks globally with one timestamp shared by all callers.
 */
package com.dravator.basic.common.utils;

import android.os.SystemClock;

/**
 * 防止连续点击
 */
public class FastClickUtils {

    private static final long INTERVAL = 500;
    private static long lastClickTime;

    /**
     * 距上一次调用不到 500ms 时为 true
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // The first call is never fast. Every call, fast or not, restarts the 500 ms window.
        boolean fast = lastClickTime != 0 && now >= lastClickTime && now - lastClickTime < INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
