/*
 * Composes a new post, or edits the one in KEY_POST_DATA. The chosen plate and topic are kept in
 * fields that the two picker dialogs update and showChoice displays. publish sends the content,
 * plate code, topic id and, when editing, the post id to savePost. On success an edited post is
 * updated in place and returned, while a new post returns no post extra.
 */
package net.dravator.topics.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.dravator.basic.common.utils.ToastUtils
import com.dravator.basic.core.base.BaseTitleActivity
import com.dravator.basic.dao.model.response.community.CommunityChannelBean
import com.dravator.basic.dao.model.response.strait.PostData
import com.dravator.basic.dao.model.response.strait.TopicData
import net.dravator.topics.R
import net.dravator.topics.base.ResultState
import net.dravator.topics.databinding.TopicActivityReleaseBinding
import net.dravator.topics.viewmodel.MyReleaseViewModel
import net.dravator.topics.widget.dialog.ChoosePlateDialog
import net.dravator.topics.widget.dialog.ChooseTopicDialog

/**
 * 在板块（PLATE_CODE、TOPIC_BBS_NAME）发帖，或修改 KEY_POST_DATA 的帖子；可换板块、选话题。
 * 成功后 RESULT_OK，修改时带修改后的 KEY_POST_DATA
 */
@Route(path = "/topics/ReleaseActivity")
class ReleaseActivity : BaseTitleActivity<TopicActivityReleaseBinding>() {

    private val viewModel: MyReleaseViewModel by viewModels()
    /**
     * Null means a new post; it decides the title and whether publish sends a post id.
     */
    private val post by lazy { intent.getParcelableExtra<PostData>("KEY_POST_DATA") }
    /**
     * Stays null until a plate is picked in the dialog, so the first plate dialog opens with no
     * preset.
     */
    private var plateId: String? = null
    /**
     * Defaults to the empty string when PLATE_CODE is missing; the topic dialog lists topics for
     * this code.
     */
    private var plateCode = ""
    private var plateName: String? = null
    private var topicId: String? = null
    private var topicTitle: String? = null

    override fun initWidget(savedInstanceState: Bundle?) {
        super.initWidget(savedInstanceState)
        titleBar.visibility = View.VISIBLE
        titleBar.setTitle(if (post == null) "发布" else "编辑")
        titleBar.setLeftButton(0, R.drawable.ic_back_black) { finish() }
        plateCode = intent.getStringExtra("PLATE_CODE").orEmpty()
        plateName = intent.getStringExtra("TOPIC_BBS_NAME")
        topicId = post?.topicId
        topicTitle = post?.topicTitle
        binding.etContent.setText(post?.content)
        showChoice()
        binding.tvPlate.setOnClickListener { choosePlate() }
        binding.tvTopic.setOnClickListener { chooseTopic() }
        binding.tvPublish.setOnClickListener { publish() }
    }

    private fun showChoice() {
        binding.tvPlate.text = "板块：${plateName.orEmpty()}"
        // Shows "#title#" when a topic is chosen, otherwise the choose_topic prompt.
        binding.tvTopic.text = topicTitle?.let { "#$it#" } ?: getString(R.string.choose_topic)
    }

    private fun choosePlate() {
        val dialog = ChoosePlateDialog()
        plateId?.let { dialog.setPresetId(it) }
        dialog.setOnPlateSelectListener(object : ChoosePlateDialog.PlateSelectListener {
            override fun onPlateSelected(bean: CommunityChannelBean) {
                // 话题属于板块，换板块后重新选话题
                if (bean.code != plateCode) {
                    topicId = null
                    topicTitle = null
                }
                // Plate id, code and name always change together. Example: switching from code a
                // to b has just cleared the topic, while picking a again keeps it.
                plateId = bean.id
                plateCode = bean.code
                plateName = bean.name
                showChoice()
            }
        })
        dialog.show(supportFragmentManager, "plate")
    }

    private fun chooseTopic() {
        val dialog = ChooseTopicDialog()
        // Topics are listed for the current plate code.
        dialog.setTopicListId(plateCode)
        topicId?.let { dialog.setSelectedTopicId(it) }
        dialog.setTopicSelectListener(object : ChooseTopicDialog.TopicSelectListener {
            override fun onTopicSelected(topic: TopicData) {
                topicId = topic.id
                topicTitle = topic.title
                showChoice()
            }
        })
        dialog.show(supportFragmentManager, "topic")
    }

    private fun publish() {
        val content = binding.etContent.text.toString().trim()
        // Content is trimmed first, so whitespace-only input is refused without a request.
        if (content.isEmpty()) {
            ToastUtils.showShort("请输入内容")
            return
        }
        // post?.id is null for a new post.
        viewModel.savePost(post?.id, plateCode, topicId, content).observe(this) {
            when (it) {
                is ResultState.Success -> {
                    // For a new post, edited is null, so the result carries a null KEY_POST_DATA.
                    // For an edit, the loaded post object itself is updated and returned.
                    val edited = post?.also { p ->
                        p.content = content
                        p.plateCode = plateCode
                        p.plateName = plateName
                        p.topicId = topicId
                        p.topicTitle = topicTitle
                    }
                    setResult(RESULT_OK, Intent().putExtra("KEY_POST_DATA", edited))
                    finish()
                }
                is ResultState.Failure -> it.showError()
            }
        }
    }
}
