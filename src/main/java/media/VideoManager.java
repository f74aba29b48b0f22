/*
 * Extends the GSY player manager with one lazily created shared instance, plus any number of
 * separate instances built by tmpInstance. The static pause, resume, release and full-screen
 * helpers act only on the shared instance, through the player currently set as its listener, so
 * separate instances are not touched by them. onPlayerAttached releases the shared player's media.
 */
package media;

import android.app.Activity;
import android.content.Context;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

/**
 * 播放管理：列表和详情页的播放器共用 instance()，同一时间只有一个在播；
 * tmpInstance() 给单独的播放器（广播）一个自己的管理器，不和共用的互相打断。
 */
public class VideoManager extends GSYVideoBaseManager {

    private static VideoManager videoManager;

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized VideoManager instance() {
        if (videoManager == null) {
            videoManager = new VideoManager();
        }
        return videoManager;
    }

    public static VideoManager tmpInstance(GSYMediaPlayerListener listener) {
        VideoManager manager = new VideoManager();
        manager.setListener(listener);
        return manager;
    }

    /**
     * 当前的播放器（挂上来的都是播放器）
     */
    @Override
    public GSYVideoView listener() {
        // Casts the listener; a listener that is not a GSYVideoView would throw
        // ClassCastException.
        return (GSYVideoView) super.listener();
    }

    public static void releaseAllVideos() {
        instance().releaseMediaPlayer();
    }

    public static void pause() {
        GSYVideoView player = instance().listener();
        if (player != null) {
            player.onVideoPause();
        }
    }

    public static void resume() {
        GSYVideoView player = instance().listener();
        if (player != null) {
            player.onVideoResume();
        }
    }

    /**
     * 共用的播放器在这个页面全屏
     */
    public static boolean isFullScreen(Activity activity) {
        return fullScreenPlayer(activity) != null;
    }

    /**
     * 退出全屏；没有全屏时返回 false
     */
    public static boolean backFromWindowFull(Context context) {
        GSYVideoView player = fullScreenPlayer(context);
        if (player == null) {
            return false;
        }
        player.onBackFullscreen();
        return true;
    }

    private static GSYVideoView fullScreenPlayer(Context context) {
        GSYVideoView player = instance().listener();
        // Returns the player only when it is full screen and belongs to the given context, so a
        // full-screen player on another page yields null.
        return player != null && player.isIfCurrentIsFullscreen() && player.getContext() == context ? player : null;
    }

    /**
     * 单独的播放器挂到页面上：共用的播放器让出声音
     */
    public static void onPlayerAttached() {
        releaseAllVideos();
    }
}
