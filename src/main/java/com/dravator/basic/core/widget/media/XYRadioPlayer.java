/*
 * A GSY standard player whose playback manager can be swapped: once a VideoManager is set, every
 * manager lookup returns it; otherwise the base class's manager is used.
 */
package com.dravator.basic.core.widget.media;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import media.VideoManager;

/**
 * 电台播放器：可用自己的 VideoManager 播放，不打断共用的播放器
 */
public class XYRadioPlayer extends StandardGSYVideoPlayer {

    private VideoManager videoManager;

    public XYRadioPlayer(Context context) {
        super(context);
    }

    public void setVideoManager(VideoManager videoManager) {
        this.videoManager = videoManager;
    }

    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        // Passing null to setVideoManager returns the player to the base manager.
        return videoManager != null ? videoManager : super.getGSYVideoManager();
    }
}
