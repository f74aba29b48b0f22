/*
 * When a MediaPlayer finishes playing, asks the BaseWebViewFragment2 it was built with to leave
 * fullscreen.
 */
package net.dravator.miniprogram;

import android.media.MediaPlayer;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final BaseWebViewFragment2 player;

    public PlaybackCompletionListener(BaseWebViewFragment2 player) {
        this.player = player;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        player.exitFullscreen();
    }
}
