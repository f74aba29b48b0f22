/*
 * On a MediaPlayer error, asks the BaseWebViewFragment2 it was built with to leave fullscreen.
 */
package net.dravator.miniprogram;

import android.media.MediaPlayer;

public final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    public final BaseWebViewFragment2 player;

    public PlaybackErrorListener(BaseWebViewFragment2 player) {
        this.player = player;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        player.exitFullscreen();
        // Returning false marks the error as unhandled, so MediaPlayer then calls its
        // OnCompletionListener too, which calls exitFullscreen again if that listener is set.
        return false;
    }
}
