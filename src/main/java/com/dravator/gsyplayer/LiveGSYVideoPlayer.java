/*
 * Static helpers for the live player; the foreground check reads AppStateHelper, whose first use
 * registers it.
 */
package com.dravator.gsyplayer;

import android.content.Context;

import com.dravator.xinhuasdk.base.AppStateHelper;

/**
 * 直播播放器的工具方法
 */
public class LiveGSYVideoPlayer {

    /**
     * 应用有 Activity 可见
     */
    public static boolean isAppInForeground(Context context) {
        return !AppStateHelper.getInstance(context).isBackground();
    }
}
