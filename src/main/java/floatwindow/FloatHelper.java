/*
 * Holds the floating player bar's latest playing and loading state, title and cover as given by
 * updateState. It keeps the FloatListener until release clears it.
 */
package floatwindow;

import android.content.Context;

/**
 * 播放器的悬浮播放条：记住播放状态、标题和封面，按钮交给 FloatListener
 */
public class FloatHelper {

    private FloatListener listener;
    private boolean playing;
    private boolean loading;
    private String title;
    private String cover;

    public FloatHelper(Context context, FloatListener listener) {
        this.listener = listener;
    }

    /**
     * @param isOrder 按列表顺序连播
     */
    public void updateState(Boolean playing, Boolean isOrder, Boolean isLoading, String title, String cover) {
        this.playing = playing;
        this.loading = isLoading;
        this.title = title;
        this.cover = cover;
    }

    public void release() {
        // After release no listener reference is held.
        listener = null;
    }
}
