/*
 * Episode list for on-demand video, with the selected episode's id kept in the adapter. A full
 * bind sets the title, the time and the title color. A partial bind acts only when
 * PAYLOAD_SELECTED is present, and then it only recolors the title.
 */
package adapters

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravator.basic.dao.appConfig.AppThemeInstance
import com.dravator.basic.dao.model.response.rtf.VodProgramBean
import com.dravator.basic.rft.R

/**
 * 点播选集：一行一个节目，选中的 id 高亮
 */
class VodAdapter : BaseQuickAdapter<VodProgramBean, BaseViewHolder>(R.layout.item_vod_program) {

    private var selectedId: String? = null

    /**
     * This does not refresh anything, so the caller must then notify the old and new rows with
     * PAYLOAD_SELECTED, or refresh the whole list.
     */
    fun setSelectedId(selectedId: String?) {
        this.selectedId = selectedId
    }

    override fun convert(holder: BaseViewHolder, item: VodProgramBean) {
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_time, item.createtime)
        bindSelected(holder, item)
    }

    override fun convert(holder: BaseViewHolder, item: VodProgramBean, payloads: List<Any>) {
        // Payloads other than PAYLOAD_SELECTED are ignored, so such a partial refresh leaves the
        // row as it was.
        if (payloads.contains(PAYLOAD_SELECTED)) {
            bindSelected(holder, item)
        }
    }

    private fun bindSelected(holder: BaseViewHolder, item: VodProgramBean) {
        // An item with a null id is never selected, even while selectedId is null too, so passing
        // null to setSelectedId clears the highlight on every row.
        val selected = item.id != null && item.id == selectedId
        holder.setTextColor(R.id.tv_title, if (selected) AppThemeInstance.getInstance().themeColor else Color.parseColor("#333333"))
    }

    companion object {
        const val PAYLOAD_SELECTED = 1
    }
}
