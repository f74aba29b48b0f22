/*
 * Switches an XYVideoPlayer to another program on a channel page. It picks the stream url, sets
 * live mode, switches to audio mode for radio, loads the url and optionally starts playback.
 */
package player

import com.dravator.basic.core.widget.media.XYVideoPlayer
import com.dravator.basic.dao.model.response.rtf.EPGBean
import com.dravator.basic.dao.model.response.rtf.RTFLiveBean

/**
 * 频道页切换节目
 */
object RftPlayHelper {

    /**
     * 屏蔽的节目播它自己的地址，直播播频道地址，其他播回看地址
     *
     * @param rftType 1 电视，2 广播（音频模式）
     * @param start 立即开始播放
     */
    fun changeProgram(rftType: Int, isLive: Boolean, player: XYVideoPlayer, liveBean: RTFLiveBean, epgBean: EPGBean, start: Boolean) {
        // The shield check comes before live, so a shielded program plays its own url even while
        // the channel is live.
        val url = when {
            epgBean.isShield -> epgBean.playUrl
            isLive -> liveBean.url
            else -> epgBean.playBackUrl
        }
        player.setLive(isLive)
        if (rftType == 2) {
            player.initAudioMode()
        }
        player.setUpLazy(url, false, null, null, epgBean.title)
        // Playback starts here only when start is true; otherwise calling startPlayLogic is left
        // to the caller.
        if (start) {
            player.startPlayLogic()
        }
    }
}
