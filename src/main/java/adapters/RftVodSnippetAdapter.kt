/*
 * Snippet rows that share the VodRows binding and also show the raw createtime string in tv_time
 * on a full bind.
 */
package adapters

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravator.basic.dao.model.response.rtf.VodProgramBean
import com.dravator.basic.rft.R

/**
 * 片段（或节目）行：封面、标题、时间；局部刷新同 RftProgramVodListAdapter
 */
class RftVodSnippetAdapter : BaseQuickAdapter<VodProgramBean, BaseViewHolder>(R.layout.item_rft_vod_snippet) {

    override fun convert(holder: BaseViewHolder, item: VodProgramBean) {
        VodRows.bind(context, holder, item)
        // Set after VodRows.bind; partial refreshes leave it alone, because bindPayloads changes
        // only the title color and the playing badge.
        holder.setText(R.id.tv_time, item.createtime)
    }

    override fun convert(holder: BaseViewHolder, item: VodProgramBean, payloads: List<Any>) {
        VodRows.bindPayloads(context, holder, item, payloads)
    }
}
