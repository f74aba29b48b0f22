/*
 * Lists topics as #title#, colouring the topic whose id equals the selected id blue and all others
 * dark grey.
 */
package topicadapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravator.basic.dao.model.response.strait.TopicData
import net.dravator.topics.R

/**
 * 选择话题的列表，选中的一项标蓝
 */
class ChooseTopicAdapter : BaseQuickAdapter<TopicData, BaseViewHolder>(R.layout.topic_item_choose) {

    private var selectedId: String? = null

    fun setSelectedId(id: String) {
        selectedId = id
        // Every row is rebound because the previously selected row must lose its blue colour too.
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: TopicData) {
        holder.setText(R.id.tv_name, "#${item.title}#")
            .setTextColor(R.id.tv_name, if (item.id == selectedId) Color.parseColor("#2F7BF5") else Color.parseColor("#222222"))
    }
}
