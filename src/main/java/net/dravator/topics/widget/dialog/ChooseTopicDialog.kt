/*
 * Shows a paged, pull-to-refresh list of topics in a dialog and reports the one the user taps. The
 * caller stores the list id, the preselected id and the listener through the setters, and the
 * first load starts inside initWidget. Refresh, load-more and the empty layout's retry all go
 * through loadTopics, which asks SideViewModel for page pageNumber. handleTopicsResult then
 * replaces or appends rows depending on refreshing. A separate refresh-state stream from the same
 * view model only stops the refresh or load-more animation.
 */
package net.dravator.topics.widget.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import base.BaseDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.dravator.basic.common.widget.EmptyLayout
import com.dravator.basic.dao.model.response.strait.TopicConvListResponse
import com.dravator.basic.dao.model.response.strait.TopicData
import com.dravator.xinhuasdk.smartrefresh.itemdivider.ItemDivider
import net.dravator.topics.R
import net.dravator.topics.base.ResultState
import net.dravator.topics.viewmodel.SideViewModel
import topicadapter.ChooseTopicAdapter

class ChooseTopicDialog : BaseDialog() {

    private val adapter by lazy { createAdapter() }
    private val sideViewModel by viewModels<SideViewModel>()
    private var listener: TopicSelectListener? = null
    private var selectedTopicId: String? = null
    private var topicListId: String? = null
    private lateinit var emptyLayout: EmptyLayout
    private lateinit var refreshLayout: SmartRefreshLayout
    /**
     * One-based number of the page asked for next.
     */
    private var pageNumber = 1
    /**
     * True when the pending result should replace the list, false when it should be appended.
     */
    private var refreshing = true

    private fun createAdapter() = ChooseTopicAdapter()

    override fun getBackgroundColorRes() = R.color.login_register_bg

    override fun getLayoutId() = R.layout.topic_dialog_layout_choose_topic

    override fun initWidget(savedInstanceState: Bundle?) {
        super.initWidget(savedInstanceState)
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.choose_topic)

        emptyLayout = findViewById(R.id.empty_view)
        emptyLayout.setOnLayoutClickListener { onEmptyRetry(it) }

        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener { onRefresh(it) }
        refreshLayout.setOnLoadMoreListener { onLoadMore(it) }

        findViewById<ImageView>(R.id.iv_close).setOnClickListener { onCloseClick(it) }

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.addItemDecoration(
            ItemDivider.Builder(mContext)
                .sizeResId(R.dimen.dimen6)
                .colorResId(R.color.trans)
                .showFirstDivider()
                .showLastDivider()
                .build()
        )
        adapter.setOnItemClickListener { baseAdapter, itemView, position ->
            onItemClick(recyclerView, baseAdapter, itemView, position)
        }
        recyclerView.adapter = adapter

        // Clicking the empty layout triggers the first load
        emptyLayout.performClick()
        // Shown until handleTopicsResult switches the empty layout to NODATA, HIDE_LAYOUT or
        // NETWORK_ERROR.
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING)

        // The refreshing flag decides which animation to stop, so it must still describe the
        // request that just finished.
        sideViewModel.getRefreshState().observe(this) {
            onTopicsRefreshed(it)
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 监听器回调
    ///////////////////////////////////////////////////////////////////////////

    private fun onEmptyRetry(v: View) {
        loadTopics()
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        // Back to page 1 so the next result replaces the rows instead of appending them.
        pageNumber = 1
        refreshing = true
        loadTopics()
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        // Example: with pages 1 and 2 shown, this asks for page 3, and a failure sets it back to
        // 2.
        pageNumber++
        refreshing = false
        loadTopics()
    }

    private fun onCloseClick(v: View) {
        dismiss()
    }

    private fun onItemClick(rv: RecyclerView, adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
        // Rows come only from setList/addData with TopicData lists, so the cast matches the
        // adapter's contents.
        val data = adapter.getItem(position) as TopicData
        listener?.onTopicSelected(data)
        // The tapped row's id is passed to the adapter before the dialog closes.
        this.adapter.setSelectedId(data.id)
        // Dismissal is posted 100 ms later on the RecyclerView, so the dialog stays open that long
        // after the row is marked.
        rv.postDelayed({ dismissDelayed() }, 100)
    }

    private fun dismissDelayed() {
        dismiss()
    }

    ///////////////////////////////////////////////////////////////////////////
    // 网络请求
    ///////////////////////////////////////////////////////////////////////////

    private fun onTopicsRefreshed(state: ResultState.Refresh) {
        if (refreshing) {
            refreshLayout.finishRefresh()
        } else {
            refreshLayout.finishLoadMore()
        }
    }

    private fun loadTopics() {
        // With no list id, no request is made and the empty layout keeps showing its loading
        // state.
        topicListId?.let {
            // Each call observes the LiveData returned for this page, tied to the dialog's
            // lifecycle.
            sideViewModel.getTopicList(pageNumber, it).observe(this) {
                handleTopicsResult(it)
            }
        }
    }

    private fun handleTopicsResult(state: ResultState<*>) {
        when (state) {
            is ResultState.Success<*> -> {
                val response = state.data as TopicConvListResponse?
                val topics = response?.list ?: arrayListOf()
                if (topics.isEmpty()) {
                    // An empty later page leaves the shown rows untouched; only an empty first
                    // page clears the list and shows NODATA.
                    if (refreshing) {
                        adapter.setList(arrayListOf())
                        emptyLayout.setErrorType(EmptyLayout.NODATA)
                    }
                } else {
                    if (refreshing) {
                        adapter.setList(topics)
                    } else {
                        adapter.addData(topics)
                    }
                    emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT)
                }
                // The preselected id goes to the adapter again after every success, so it is
                // reapplied after the rows are replaced or extended.
                selectedTopicId?.let {
                    adapter.setSelectedId(it)
                }
            }
            is ResultState.Failure -> {
                state.showError()
                // A failed load-more is asked for again next time; with no list the empty layout
                // offers a retry.
                if (!refreshing) pageNumber--
                if (adapter.data.isEmpty()) emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR)
            }
        }
    }

    fun setSelectedTopicId(selectedTopicId: String) {
        this.selectedTopicId = selectedTopicId
    }

    /**
     * The setters only store values and start no load, so this must be called before initWidget
     * runs its first load.
     */
    fun setTopicListId(topicListId: String) {
        this.topicListId = topicListId
    }

    fun setTopicSelectListener(listener: TopicSelectListener) {
        this.listener = listener
    }

    interface TopicSelectListener {
        /**
         * Called once per tapped row, with that row's data, before the selection is marked and the
         * dialog closes.
         */
        fun onTopicSelected(topic: TopicData)
    }

}
