/*
 * Vertical topic list in which each row shows the title between # marks and the topic text.
 * Because ll_topic is registered as a child click view, taps on it go to the adapter's item-child
 * click listener.
 */
package adapters

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravator.basic.dao.model.response.strait.TopicData
import net.dravator.topics.R

/**
 * 纵向列表的话题：标题与简介；点击整行为子 View 点击（ll_topic）
 */
class VerticalTopicAdapter : BaseQuickAdapter<TopicData, BaseViewHolder>(R.layout.topic_item_topic_vertical) {

    init {
        // Registered once in init, before any rows are created.
        addChildClickViewIds(R.id.ll_topic)
    }

    override fun convert(holder: BaseViewHolder, item: TopicData) {
        holder.setText(R.id.tv_title, "#${item.title}#")
            .setText(R.id.tv_content, item.content)
    }
}
