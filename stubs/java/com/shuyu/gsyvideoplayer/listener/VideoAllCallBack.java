/*
 * Stand-in for GSYVideoPlayer (not served): the player's callbacks to the app. The objects are the
 * title and the player.
 */
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {

    void onStartPrepared(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);
}
