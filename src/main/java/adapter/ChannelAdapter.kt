/*
 * Lists community channels by name and draws the one whose id equals selectedId in blue and the
 * rest in dark gray.
 */
package adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravator.basic.dao.model.response.community.CommunityChannelBean
import net.dravator.topics.R

/**
 * 板块列表，选中的一项标蓝
 */
class ChannelAdapter : BaseQuickAdapter<CommunityChannelBean, BaseViewHolder>(R.layout.topic_item_choose) {

    private var selectedId: String? = null

    fun setSelectedId(id: String) {
        // Both the old and the new selected rows change color, so the whole list is rebound rather
        // than one row.
        selectedId = id
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: CommunityChannelBean) {
        // Before any selection, selectedId is null, so no item with a non-null id is drawn in
        // blue.
        holder.setText(R.id.tv_name, item.name)
            .setTextColor(R.id.tv_name, if (item.id == selectedId) Color.parseColor("#2F7BF5") else Color.parseColor("#222222"))
    }
}
