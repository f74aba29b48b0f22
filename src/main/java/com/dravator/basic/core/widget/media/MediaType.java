/*
 * Two kinds of media, audio and video, passed with a media id to ListAudioPlayer.setMediaInfo.
 */
package com.dravator.basic.core.widget.media;

/**
 * 媒体种类
 */
public enum MediaType {
    audio,
    video
}
