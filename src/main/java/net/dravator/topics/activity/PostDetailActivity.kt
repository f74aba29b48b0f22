/*
 * Shows one post from KEY_POST_DATA and, for the signed-in user's own posts, offers edit and
 * delete. Editing runs ReleaseActivity for a result. On success it swaps in the returned post,
 * redraws it and sets result 67 with that post. Deleting ends the screen with result 66 when it
 * was started for a result, and otherwise posts a DeletePostDetailEvent.
 */
package net.dravator.topics.activity

import account.UserManager
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.dravator.basic.core.base.ActivityStarter
import com.dravator.basic.core.base.BaseTitleActivity
import com.dravator.basic.dao.model.events.DeletePostDetailEvent
import com.dravator.basic.dao.model.response.strait.PostData
import intents.IntentFactory
import net.dravator.topics.R
import net.dravator.topics.base.ResultState
import net.dravator.topics.databinding.TopicActivityPostDetailBinding
import net.dravator.topics.viewmodel.MyReleaseViewModel
import org.greenrobot.eventbus.EventBus

/**
 * 帖子详情（KEY_POST_DATA）；点作者打开其主页。自己的帖子可编辑、删除：为结果启动时删除返回 66，
 * 编辑后返回 67 并带 KEY_POST_DATA；否则删除后发出 DeletePostDetailEvent
 */
open class PostDetailActivity : BaseTitleActivity<TopicActivityPostDetailBinding>() {

    private val viewModel: MyReleaseViewModel by viewModels()
    private lateinit var post: PostData

    override fun initWidget(savedInstanceState: Bundle?) {
        super.initWidget(savedInstanceState)
        // The extra is required; if it is absent, this line throws.
        post = intent.getParcelableExtra("KEY_POST_DATA")!!
        titleBar.visibility = View.VISIBLE
        titleBar.setTitle("详情")
        titleBar.setLeftButton(0, R.drawable.ic_back_black) { finish() }
        showPost()
        binding.run {
            llUser.setOnClickListener {
                ARouter.getInstance().build("/topics/UserPageActivity")
                    .withString(UserPageActivity.KEY_USER_ID, post.userId)
                    .navigation(this@PostDetailActivity)
            }
            // Edit and delete appear only when the post's userId equals the current user's id.
            llActions.visibility = if (post.userId == UserManager.getInstance().userId) View.VISIBLE else View.GONE
            tvEdit.setOnClickListener { edit() }
            tvDelete.setOnClickListener { delete() }
        }
    }

    private fun showPost() {
        binding.run {
            tvUserName.text = post.userName
            tvTime.text = post.createTime
            tvContent.text = post.content
            tvTopic.text = "#${post.topicTitle}#"
            // The #title# tag is hidden when the post has no topic title.
            tvTopic.visibility = if (post.topicTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
            tvPlate.text = post.plateName
            Glide.with(this@PostDetailActivity).load(post.userImg).placeholder(R.drawable.ic_user_default).into(ivAvatar)
        }
    }

    private fun edit() {
        val intent = IntentFactory.create(
            this,
            ReleaseActivity::class.java,
            arrayOf("KEY_POST_DATA" to post, "PLATE_CODE" to post.plateCode, "TOPIC_BBS_NAME" to post.plateName)
        )
        ActivityStarter.startForResult(this, intent) { result ->
            val edited = result.data?.getParcelableExtra<PostData>("KEY_POST_DATA")
            // A cancel or a result without a post changes nothing. The result is set again on each
            // successful edit, so the last edit wins.
            if (result.resultCode == Activity.RESULT_OK && edited != null) {
                post = edited
                showPost()
                setResult(67, Intent().putExtra("KEY_POST_DATA", edited))
            }
        }
    }

    private fun delete() {
        viewModel.deletePost(post.id).observe(this) {
            when (it) {
                is ResultState.Success -> {
                    // callingActivity is non-null only when this screen was started for a result,
                    // and then the caller receives 66; otherwise the deletion is announced through
                    // the event.
                    if (callingActivity != null) {
                        setResult(66)
                    } else {
                        EventBus.getDefault().post(DeletePostDetailEvent(post.id))
                    }
                    finish()
                }
                is ResultState.Failure -> it.showError()
            }
        }
    }
}
