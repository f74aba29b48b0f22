/*
 * Program guide in which each row shows a start time, a title and a status. The status comes from
 * liveIndex, the index of the last program whose start time has passed: earlier rows are past,
 * that row is live, and later rows have not started. The title uses the theme color when the
 * item's id equals playingId.
 */
package adapters

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravator.basic.dao.appConfig.AppThemeInstance
import com.dravator.basic.dao.model.response.rtf.EPGBean
import com.dravator.basic.rft.R
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 节目单：开始时间、节目名、状态（直播中 / 回看 / 未开始）；在播的节目用主题色
 */
class EPGAdapter(private val openRecord: Boolean) : BaseQuickAdapter<EPGBean, BaseViewHolder>(R.layout.item_rft_epg) {

    var playingId: String? = null

    override fun convert(holder: BaseViewHolder, item: EPGBean) {
        // createtime is read in "yyyy-MM-dd HH:mm:ss" form, and characters 11 to 15 hold the HH:mm
        // part, so a value ending " 08:30:00" shows 08:30; a string shorter than 16 characters is
        // shown as it is.
        holder.setText(R.id.tv_time, item.createtime?.let { if (it.length >= 16) it.substring(11, 16) else it })
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_status, when {
            holder.bindingAdapterPosition == liveIndex() -> "直播中"
            // Past rows are labelled for replay only when openRecord is true and are otherwise
            // blank. If nothing has started, liveIndex is -1, so every row shows as not started.
            holder.bindingAdapterPosition < liveIndex() -> if (openRecord) "回看" else ""
            else -> "未开始"
        })
        holder.setTextColor(R.id.tv_title, if (item.id == playingId) AppThemeInstance.getInstance().themeColor else Color.parseColor("#333333"))
    }

    /**
     * 正在播的节目：最后一个已开始的节目；都没开始时为 -1
     */
    fun liveIndex(): Int {
        val now = System.currentTimeMillis()
        // Assumes the programs are ordered by start time: with starts at 8:00, 9:00 and 10:00 and
        // the time now 9:30, the result is 1.
        return data.indexOfLast { start(it) <= now }
    }

    private fun start(item: EPGBean): Long =
        item.createtime?.let { FORMAT.get()!!.parse(it)?.time } ?: Long.MAX_VALUE

    companion object {
        /**
         * SimpleDateFormat is not thread-safe, so each thread gets its own; parsing uses the
         * device's default time zone.
         */
        private val FORMAT = ThreadLocal.withInitial { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA) }
    }
}
