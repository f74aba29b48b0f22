/*
 * Pages through the topics of the plate given by PLATE_CODE, using the base class's refresh and
 * load-more with its pageNum and isRefresh state. A topic's detail opens on a child-view click.
 */
package net.dravator.topics.activity

import adapters.VerticalTopicAdapter
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dravator.basic.core.base.BaseRecyclerViewActivity
import com.dravator.xinhuasdk.databinding.ActivityBaseRecyclerViewBinding
import com.scwang.smart.refresh.layout.api.RefreshLayout
import net.dravator.topics.R
import net.dravator.topics.base.ResultState
import net.dravator.topics.fragment.InteractionTopicFragment
import net.dravator.topics.viewmodel.SideViewModel

/**
 * 板块（PLATE_CODE）的全部话题，分页；点击打开话题详情
 */
@Route(path = "/topics/MoreTopicActivity")
class MoreTopicActivity : BaseRecyclerViewActivity<ActivityBaseRecyclerViewBinding>() {

    private val sideViewModel: SideViewModel by viewModels()
    private val topicAdapter = VerticalTopicAdapter()

    override fun createAdapter(): BaseQuickAdapter<*, *> = topicAdapter

    override fun initWidget(savedInstanceState: Bundle?) {
        super.initWidget(savedInstanceState)
        titleBar.visibility = View.VISIBLE
        titleBar.setTitle("更多话题")
        titleBar.setLeftButton(0, R.drawable.ic_back_black) { finish() }
        // Listens to child views inside an item, not to the item itself; the detail screen is
        // opened by InteractionTopicFragment.openTopicDetail.
        topicAdapter.setOnItemChildClickListener { _, _, position ->
            InteractionTopicFragment.openTopicDetail(topicAdapter.getItem(position))
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        loadService.showLoading()
        reload()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // super runs before loadTopics, which then reads pageNum and isRefresh from the base
        // class.
        super.onRefresh(refreshLayout)
        loadTopics()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        loadTopics()
    }

    private fun loadTopics() {
        // A missing PLATE_CODE is sent as an empty string.
        sideViewModel.getTopicList(pageNum, intent.getStringExtra("PLATE_CODE").orEmpty()).observe(this) {
            when (it) {
                is ResultState.Success -> {
                    finishRefreshAndLoadMore()
                    loadService.showContent()
                    val list = it.data?.list.orEmpty()
                    // A refresh replaces the list; a load-more appends the new page.
                    if (isRefresh) topicAdapter.setList(list) else topicAdapter.addData(list)
                    // An empty page means no topics at all on a refresh, shown as the empty view,
                    // and the end of the list on a load-more.
                    if (list.isEmpty()) {
                        if (isRefresh) loadService.showEmpty(R.drawable.ic_no_data) else refreshLayout.setNoMoreData(true)
                    }
                }
                is ResultState.Failure -> {
                    finishRefreshAndLoadMore()
                    // Any failure, including one on load-more, shows the error view.
                    loadService.showError(it.error)
                }
            }
        }
    }
}
