/*
 * Episode cards whose row layout is chosen by the caller. Binding goes through VodRows, so these
 * cards and RftVodSnippetAdapter rows show selection and the playing badge in the same way.
 */
package adapters

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravator.basic.dao.model.response.rtf.VodProgramBean

/**
 * 节目行的分集卡片：选中的高亮；局部刷新 0 选中状态，1 显示播放中，2 隐藏播放中
 */
class RftProgramVodListAdapter(layoutResId: Int) : BaseQuickAdapter<VodProgramBean, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: VodProgramBean) {
        VodRows.bind(context, holder, item)
    }

    override fun convert(holder: BaseViewHolder, item: VodProgramBean, payloads: List<Any>) {
        // Payloads 0, 1 and 2 are applied by VodRows.bindPayloads, and any other value changes
        // nothing.
        VodRows.bindPayloads(context, holder, item, payloads)
    }
}
