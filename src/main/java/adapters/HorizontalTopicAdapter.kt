/*
 * Horizontal topic strip in which each cell shows the title between # marks and its cover image
 * loaded with Glide.
 */
package adapters

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravator.basic.dao.model.response.strait.TopicData
import net.dravator.topics.R

/**
 * 横向滚动的话题：封面与标题
 */
class HorizontalTopicAdapter : BaseQuickAdapter<TopicData, BaseViewHolder>(R.layout.topic_item_topic_horizontal) {

    override fun convert(holder: BaseViewHolder, item: TopicData) {
        holder.setText(R.id.tv_title, "#${item.title}#")
        // Glide.with(view) ties the request to the lifecycle around that view, and loading into a
        // recycled ImageView cancels its earlier request.
        Glide.with(holder.itemView).load(item.coverImg).into(holder.getView(R.id.iv_cover))
    }
}
