/*
 * Adapter that binds each PostData to topic_item_post: user name, time, content, a topic tag and
 * the avatar loaded with Glide.
 */
package cv

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravator.basic.dao.model.response.strait.PostData
import net.dravator.topics.R

/**
 * 帖子列表（我的发布、板块、话题、用户主页）：作者、时间、内容、话题
 */
class MyReleaseAdapter : BaseQuickAdapter<PostData, BaseViewHolder>(R.layout.topic_item_post) {

    override fun convert(holder: BaseViewHolder, item: PostData) {
        // setGone runs last, so the "#…#" tag shows only when topicTitle is neither null nor
        // empty.
        holder.setText(R.id.tv_user_name, item.userName)
            .setText(R.id.tv_time, item.createTime)
            .setText(R.id.tv_content, item.content)
            .setText(R.id.tv_topic, "#${item.topicTitle}#")
            .setGone(R.id.tv_topic, item.topicTitle.isNullOrEmpty())
        // Glide is tied to the item view, and the default avatar shows while the image loads.
        Glide.with(holder.itemView).load(item.userImg).placeholder(R.drawable.ic_user_default)
            .into(holder.getView(R.id.iv_avatar))
    }
}
