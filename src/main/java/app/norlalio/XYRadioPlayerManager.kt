/*
 * Keeps one lazily created XYRadioPlayer and one float view for the process, built from the
 * application context on first getOrCreate. The getters return whatever exists, or null. release
 * frees the player and clears both references, so later calls build new ones.
 */
package app.norlalio

import media.VideoManager
import com.dravator.basic.common.utils.AppInfoUtils
import com.dravator.basic.core.widget.floatView.XYRadioPlayerFloatView
import com.dravator.basic.core.widget.media.XYRadioPlayer

object XYRadioPlayerManager : FloatViewProvider<XYRadioPlayerFloatView> {
    private var player: XYRadioPlayer? = null
    private var floatView: XYRadioPlayerFloatView? = null

    override fun getFloatView(): XYRadioPlayerFloatView? {
        return floatView
    }

    fun getPlayer() : XYRadioPlayer? {
        return player
    }

    fun getOrCreateFloatView() : XYRadioPlayerFloatView {
        if (floatView == null) {
            floatView = XYRadioPlayerFloatView(AppInfoUtils.getApp())
        } else {
            // Unlike the broadcast manager, this one calls reset on a reused float view every time
            // it is returned, not only on creation.
            floatView!!.reset()
        }
        return floatView!!
    }

    fun getOrCreatePlayer() : XYRadioPlayer{
        return if (player == null){
            player = XYRadioPlayer(AppInfoUtils.getApp()).apply {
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
