/*
 * Stand-in for GSYVideoPlayer (not served): what the media manager tells the player bound to it.
 */
package com.shuyu.gsyvideoplayer.listener;

public interface GSYMediaPlayerListener {

    void onPrepared();

    /** The media was taken from this player (released, or another player started). */
    void onCompletion();

    void onError(int what, int extra);

    void onVideoPause();

    void onVideoResume();
}
