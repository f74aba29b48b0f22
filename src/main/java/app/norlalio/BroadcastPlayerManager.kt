/*
 * Keeps one lazily created BroadcastDetailPlayer and one float view for the whole process. The
 * getOrCreate methods build each one on first use from the application context. The plain getters
 * return whatever exists, or null. release frees the player and drops both references, so the next
 * getOrCreate call builds new instances.
 */
package app.norlalio

import media.VideoManager
import com.dravator.basic.common.utils.AppInfoUtils
import com.dravator.basic.core.widget.floatView.BroadcastDetailPlayerFloatView
import com.dravator.basic.core.widget.media.BroadcastDetailPlayer

object BroadcastPlayerManager : FloatViewProvider<BroadcastDetailPlayerFloatView> {
    private var player: BroadcastDetailPlayer? = null
    private var floatView: BroadcastDetailPlayerFloatView? = null

    override fun getFloatView(): BroadcastDetailPlayerFloatView? {
        return floatView
    }

    fun getPlayer() : BroadcastDetailPlayer? {
        return player
    }

    fun getOrCreateFloatView() : BroadcastDetailPlayerFloatView {
        if (floatView == null) {
            floatView = BroadcastDetailPlayerFloatView(AppInfoUtils.getApp())

        }
        return floatView!!
    }

    fun getOrCreatePlayer() : BroadcastDetailPlayer{
        return if (player == null){
            player = BroadcastDetailPlayer(AppInfoUtils.getApp()).apply {
                // Each new player gets a VideoManager from tmpInstance, bound to that player.
                setVideoManager(VideoManager.tmpInstance(this))
            }
            player!!
        } else {
            player!!
        }
    }

    fun release(){
        player?.let {
            it.release()
            player = null
        }
        floatView?.let {
            floatView = null
        }
    }
}
