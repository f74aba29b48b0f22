/*
 * Shared binding for on-demand rows, used by RftProgramVodListAdapter and RftVodSnippetAdapter.
 * Selection comes from each item's isSelect flag, not from adapter state, so callers change the
 * flag and then notify with PAYLOAD_SELECT. The playing badge is changed only through payloads; a
 * full bind leaves tv_playing as it was.
 */
package adapters

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravator.basic.common.utils.ImageLoader2
import com.dravator.basic.dao.appConfig.AppThemeInstance
import com.dravator.basic.dao.model.response.rtf.VodProgramBean
import com.dravator.basic.dao.utils.AppFeatureConfig
import com.dravator.basic.rft.R

/**
 * 点播条目的绑定：封面、标题（选中时主题色），“播放中”标记
 */
internal object VodRows {

    /**
     * when compares each payload, typed Any, with these Int values, so a caller must pass the same
     * Int: notifyItemChanged(pos, 1) shows the badge.
     */
    const val PAYLOAD_SELECT = 0
    const val PAYLOAD_PLAYING = 1
    const val PAYLOAD_NOT_PLAYING = 2

    fun bind(context: Context, holder: BaseViewHolder, item: VodProgramBean) {
        holder.setText(R.id.tv_title, item.title)
        // The image mode is read from AppFeatureConfig on every full bind.
        ImageLoader2.loadImage(context, holder.getView<ImageView>(R.id.iv_cover), AppFeatureConfig.getImageMode(),
            item.coverImg, R.drawable.vc_default_image_16_9)
        bindSelect(holder, item)
    }

    fun bindPayloads(context: Context, holder: BaseViewHolder, item: VodProgramBean, payloads: List<Any>) {
        // Payloads are applied in order, so a list of 1 then 2 leaves the badge hidden.
        for (payload in payloads) {
            when (payload) {
                PAYLOAD_SELECT -> bindSelect(holder, item)
                // setGone false makes tv_playing visible, and setGone true hides it.
                PAYLOAD_PLAYING -> holder.setGone(R.id.tv_playing, false)
                PAYLOAD_NOT_PLAYING -> holder.setGone(R.id.tv_playing, true)
            }
        }
    }

    private fun bindSelect(holder: BaseViewHolder, item: VodProgramBean) {
        holder.setTextColor(R.id.tv_title, if (item.isSelect) AppThemeInstance.getInstance().themeColor else Color.parseColor("#333333"))
    }
}
