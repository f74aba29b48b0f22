/*
 * Shows one topic's posts, with a list header holding the topic's cover, title and description
 * from the launching intent. initWidget builds that header from the KEY_TITLE, KEY_CONTENT and
 * KEY_IMG extras. Both pull-to-refresh and load-more go through loadPosts, which asks
 * SideViewModel for one page of the KEY_ID topic's posts. Each page replaces the adapter's list or
 * is appended to it, depending on isRefresh.
 */
package net.dravator.topics.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dravator.basic.core.base.BaseRecyclerViewActivity
import com.dravator.xinhuasdk.databinding.ActivityBaseRecyclerViewBinding
import com.scwang.smart.refresh.layout.api.RefreshLayout
import cv.MyReleaseAdapter
import intents.IntentFactory
import net.dravator.topics.R
import net.dravator.topics.base.ResultState
import net.dravator.topics.viewmodel.SideViewModel

/**
 * 话题详情：封面、标题、简介（KEY_IMG、KEY_TITLE、KEY_CONTENT）与该话题（KEY_ID）的帖子，分页
 */
@Route(path = "/topics/TopicSecondActivity")
class TopicSecondActivity : BaseRecyclerViewActivity<ActivityBaseRecyclerViewBinding>() {

    private val sideViewModel: SideViewModel by viewModels()
    private val postAdapter = MyReleaseAdapter()

    /**
     * Returns the same instance that loadPosts fills and initWidget gives the header, so the list
     * shows these posts.
     */
    override fun createAdapter(): BaseQuickAdapter<*, *> = postAdapter

    override fun initWidget(savedInstanceState: Bundle?) {
        super.initWidget(savedInstanceState)
        titleBar.visibility = View.VISIBLE
        titleBar.setTitle(intent.getStringExtra("KEY_TITLE").orEmpty())
        titleBar.setLeftButton(0, R.drawable.ic_back_black) { finish() }
        // The RecyclerView is passed only as the parent for layout params. The view is then added
        // as an adapter header, so it scrolls with the posts.
        val header = layoutInflater.inflate(R.layout.topic_header_topic, recyclerView, false)
        header.findViewById<TextView>(R.id.tv_title).text = "#${intent.getStringExtra("KEY_TITLE")}#"
        header.findViewById<TextView>(R.id.tv_content).text = intent.getStringExtra("KEY_CONTENT")
        Glide.with(this).load(intent.getStringExtra("KEY_IMG")).into(header.findViewById<ImageView>(R.id.iv_cover))
        postAdapter.addHeaderView(header)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        reload()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        startActivity(IntentFactory.create(this, PostDetailActivity::class.java, arrayOf("KEY_POST_DATA" to postAdapter.getItem(position))))
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        loadPosts()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        loadPosts()
    }

    private fun loadPosts() {
        // Each call observes a fresh LiveData from request, which first holds Loading; this when
        // has no branch for that state, so it is ignored. The plate code is empty and the topic id
        // comes from KEY_ID.
        sideViewModel.getPostList(pageNum, "", intent.getStringExtra("KEY_ID")).observe(this) {
            when (it) {
                is ResultState.Success -> {
                    finishRefreshAndLoadMore()
                    val list = it.data?.list.orEmpty()
                    if (isRefresh) postAdapter.setList(list) else postAdapter.addData(list)
                    // An empty page after a load-more marks no more data, while an empty first
                    // page only clears the list.
                    if (list.isEmpty() && !isRefresh) refreshLayout.setNoMoreData(true)
                }
                is ResultState.Failure -> {
                    finishRefreshAndLoadMore()
                    it.showError()
                }
            }
        }
    }
}
