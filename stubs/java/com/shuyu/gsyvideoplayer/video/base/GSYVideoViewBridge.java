/*
 * Stand-in for GSYVideoPlayer (not served): the media manager as a player sees it. No media is
 * decoded: the manager keeps the bound player, its tag and position, and the playing time.
 */
package com.shuyu.gsyvideoplayer.video.base;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

public interface GSYVideoViewBridge {

    GSYMediaPlayerListener listener();

    void setListener(GSYMediaPlayerListener listener);

    String getPlayTag();

    void setPlayTag(String playTag);

    int getPlayPosition();

    void setPlayPosition(int playPosition);

    /** Opens the URL; the listener then hears onPrepared, or onError when there is no URL. */
    void prepare(String url, long seekOnStart);

    void startPlayback();

    void pausePlayback();

    boolean isPlaying();

    /** Milliseconds played, counted from the seek-on-start position. */
    long getCurrentPosition();

    /** Drops the media; the bound player hears onCompletion and is unbound. */
    void releaseMediaPlayer();
}
