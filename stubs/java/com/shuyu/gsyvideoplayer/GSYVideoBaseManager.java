/*
 * Stand-in for GSYVideoPlayer (not served): the base of the media managers. Playing media is a
 * device's work; this one keeps the bound player, its tag and list position, and a clock of the
 * time spent playing.
 */
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

public abstract class GSYVideoBaseManager implements GSYVideoViewBridge {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected Context context;
    private GSYMediaPlayerListener listener;
    private String playTag = "";
    private int playPosition = -22;
    /** Counts prepare and release calls, so a stale prepare answer is dropped. */
    private int mediaRun;
    private long position;
    private long startedAt = -1;

    public void initContext(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public GSYMediaPlayerListener listener() {
        return listener;
    }

    @Override
    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public String getPlayTag() {
        return playTag;
    }

    @Override
    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    @Override
    public int getPlayPosition() {
        return playPosition;
    }

    @Override
    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    /**
     * Unlike the library's manager, which opens the URL in a real player and reports prepared or
     * failed from it, this stub opens nothing: any non-empty URL is reported prepared on the main
     * thread, and only an empty one gives onError.
     */
    @Override
    public void prepare(String url, long seekOnStart) {
        int run = ++mediaRun;
        position = seekOnStart;
        startedAt = -1;
        mainHandler.post(() -> {
            if (run != mediaRun || listener == null) {
                return;
            }
            if (TextUtils.isEmpty(url)) {
                listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_MALFORMED);
            } else {
                listener.onPrepared();
            }
        });
    }

    @Override
    public void startPlayback() {
        if (startedAt < 0) {
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void pausePlayback() {
        position = getCurrentPosition();
        startedAt = -1;
    }

    @Override
    public boolean isPlaying() {
        return startedAt >= 0;
    }

    @Override
    public long getCurrentPosition() {
        return startedAt < 0 ? position : position + SystemClock.elapsedRealtime() - startedAt;
    }

    @Override
    public void releaseMediaPlayer() {
        mediaRun++;
        position = 0;
        startedAt = -1;
        GSYMediaPlayerListener bound = listener;
        listener = null;
        if (bound != null) {
            bound.onCompletion();
        }
    }
}
