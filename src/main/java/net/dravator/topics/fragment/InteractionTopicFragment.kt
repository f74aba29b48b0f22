/*
 * Shows one community plate's feed: a header of at most five topics above a paged list of posts.
 * The plate comes from the arguments, the saved local plate code or the first channel. On first
 * lazy load, observeChannels fetches the root channel list and settles plateCode and pageStyle. It
 * then calls onRefresh, which starts both the topic request and the post request; load-more
 * fetches posts only. The topicLoaded and postLoaded flags let checkEmptyState show the empty view
 * only after both requests have settled and every list is empty. Picking another plate saves it,
 * resets paging and refreshes again.
 */
package net.dravator.topics.fragment

import adapters.HorizontalTopicAdapter
import adapters.VerticalTopicAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.dravator.basic.common.utils.AppStatisticUtils
import com.dravator.basic.common.utils.DimenUtils
import com.dravator.basic.core.base.ActivityStarter
import com.dravator.basic.dao.manager.LocalDataManager
import com.dravator.basic.dao.model.response.ChannelBean
import com.dravator.basic.dao.model.response.community.CommunityChannelBean
import com.dravator.basic.dao.model.response.strait.TopicData
import com.dravator.xinhuasdk.smartrefresh.itemdivider.ItemDivider
import emptyload.EmptyViewEngine
import intents.IntentFactory
import net.dravator.topics.R
import net.dravator.topics.activity.CommunityChangePlateActivity
import net.dravator.topics.base.ResultState
import net.dravator.topics.viewmodel.SideViewModel
import ok.AdvertRouter
import account.UserManager
import com.scwang.smart.refresh.layout.api.RefreshLayout

@Route(path = "/topics/InteractionTopicFragment")
class InteractionTopicFragment : PostListFragment() {
    private var horizontalAdapter: HorizontalTopicAdapter? = null
    private var verticalAdapter: VerticalTopicAdapter? = null
    //0-水平滚动 1-垂直滚动
    private var pageStyle = 0
    private var plateName: String? = null

    /**
     * Each flag is cleared on Loading and set on Success or Failure, so checkEmptyState waits
     * until both requests have answered.
     */
    private var topicLoaded = false
    private var postLoaded = false

    /**
     * Assigned only by addHeaderView on the first non-empty topic result; reads elsewhere are
     * guarded by adapter.headerLayoutCount or happen after that call.
     */
    private lateinit var headView: View
    private var channelBean: ChannelBean? = null

    private val sideViewModel: SideViewModel by viewModels()

    /**
     * Key passed to getChannelList to ask for the top-level channel list.
     */
    private val rootKey = "root"
    /**
     * Empty means no plate was given in the arguments, so observeChannels falls back to the saved
     * code or the first channel.
     */
    private var plateCode = ""

    /**
     * Retry re-runs the channel lookup, which triggers a full refresh when it succeeds.
     */
    override fun getEmptyLoadX() = EmptyViewEngine.builder()
        .target(viewBinding.emptyViewContent)
        .retryListener { observeChannels() }
        .build()

    // Loading is driven by observeChannels() instead.
    override fun requestData() {}

    /**
     * Position 0 gets a zero-size divider and no side margin; every other row gets a 0.5dp line
     * inset 12dp on both sides.
     */
    override fun getDividerItemDecoration(): RecyclerView.ItemDecoration {
        return ItemDivider.Builder(context)
            .sizeProvider { position: Int, recyclerView: RecyclerView -> getDividerSize(position, recyclerView) }
            .marginProvider(object : ItemDivider.SizeProvider {
                override fun leftMargin(position: Int, recyclerView: RecyclerView): Int {
                    return if (position == 0) 0 else DimenUtils.dpToPx(
                        context,
                        12F
                    ).toInt()
                }

                override fun rightMargin(position: Int, recyclerView: RecyclerView): Int {
                    return if (position == 0) 0 else DimenUtils.dpToPx(
                        context,
                        12F
                    ).toInt()
                }
            }).color(ContextCompat.getColor(context, R.color.black_p6))
            .build()
    }

    private fun getDividerSize(position: Int, recyclerView: RecyclerView): Int {
        return if (position == 0) {
            0
        } else {
            DimenUtils.dpToPx(
                recyclerView.context,
                0.5F
            ).toInt()
        }
    }

    /**
     * A missing or empty PLATE_CODE leaves the field at its empty default; a missing PAGE_STYLE
     * reads as 0, the horizontal layout.
     */
    override fun initBundle(bundle: Bundle?) {
        super.initBundle(bundle)
        bundle?.run {
            channelBean = getParcelable("channel")
            val plateCode = getString("PLATE_CODE")
            plateName = getString("PLATE_NAME")
            pageStyle = getInt("PAGE_STYLE")
            if (!plateCode.isNullOrEmpty()) {
                // Qualified because the local plateCode shadows the field.
                this@InteractionTopicFragment.plateCode = plateCode
            }
        }
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // Any finish signal from the view model ends the refresh or load-more animation.
        sideViewModel.finishState().observe(this) {
            finishRefreshLayout()
        }
    }

    override fun initWidget(bundle: Bundle?) {
        super.initWidget(bundle)
        viewBinding.run {
            // Channels whose contentType is 1 get pull-to-refresh turned off.
            channelBean?.takeIf { it.contentType == 1 }?.run {
                refreshLayout.setEnableRefresh(false)
            }

            // Opens the plate picker, seeded with the saved plate code, the label shown now and
            // the current style.
            llSelect.setOnClickListener {
                val params = arrayOf(
                    "BBS_CODE" to LocalDataManager(context).getPlateCode(),
                    "BBS_NAME" to tvBbsName.text,
                    "PAGE_STYLE" to pageStyle
                )
                ActivityStarter.startForResult(
                    this@InteractionTopicFragment,
                    IntentFactory.create(
                        requireActivity(),
                        CommunityChangePlateActivity::class.java,
                        params
                    )
                ) {
                    when (it.resultCode) {
                        Activity.RESULT_OK -> {
                            it.data?.run {
                                val plate = getParcelableExtra<CommunityChannelBean>("search_key")
                                tvBbsName.text = plate?.name
                                val plateCode = plate?.code.toString()
                                // Only a non-empty code that differs from the current one triggers
                                // a reload. It is saved locally, its style is adopted (0 when
                                // missing), the list scrolls to the top, and no-more-data is reset
                                // so paging works again. Picking the same plate only rewrites the
                                // label.
                                if (plateCode.isNotEmpty() && this@InteractionTopicFragment.plateCode != plateCode) {
                                    this@InteractionTopicFragment.plateCode = plateCode
                                    plateName = plate?.name
                                    LocalDataManager(context).savePlateCode(plateCode)
                                    this@InteractionTopicFragment.pageStyle = plate?.pageStyle ?: 0
                                    recyclerView.scrollToPosition(0)
                                    refreshLayout.resetNoMoreData()
                                    onRefresh(viewBinding.refreshLayout)
                                }
                            }
                        }
                        else -> {}
                    }
                }
            }

            ivPublish.setOnClickListener {
                // Posting requires login; the plate name falls back to the label text when
                // plateName was never set.
                if (UserManager.getInstance().isLogin()) {
                    ARouter.getInstance()
                        .build("/topics/ReleaseActivity")
                        .withString("PLATE_CODE", plateCode)
                        .withString("TOPIC_BBS_NAME", plateName ?: tvBbsName.text.toString())
                        .navigation()
                } else {
                    AdvertRouter.toLogin(activity)
                }
            }
        }
    }

    /**
     * Starts the channel lookup and shows the loading overlay, which stays until a topic or post
     * Success calls showContent.
     */
    override fun onLazyLoadResume() {
        super.onLazyLoadResume()
        observeChannels()
        trackPageEnter()
        emptyLoad.showLoading()
    }

    /**
     * Leave and enter events are paired with pause and resume so each visible stretch is tracked.
     */
    override fun onPauseLoaded() {
        super.onPauseLoaded()
        trackPageLeave()
    }

    override fun onResumeLoaded() {
        super.onResumeLoaded()
        trackPageEnter()
    }

    private fun observeChannels() {
        sideViewModel.getChannelList(rootKey).observe(this) { state ->
            when (state) {
                is ResultState.Success -> {
                    // An empty or missing channel list clears the topic adapters and the posts and
                    // shows the no-data view.
                    if (state.data?.list.isNullOrEmpty()) {
                        showEmptyView(R.drawable.ic_no_data)
                        clearAdapters()
                        postAdapter.setList(arrayListOf())
                    } else {
                        val list = state.data?.list!!
                        // An explicit plate must be in the list with isEnable == 1 before anything
                        // loads; otherwise the no-data view shows, the publish button hides and no
                        // refresh starts.
                        if (!TextUtils.isEmpty(plateCode)) {
                            val select = list.firstOrNull { TextUtils.equals(it.code, plateCode) }
                            if (select != null && select.isEnable == 1) {
                                pageStyle = select.pageStyle
                                onRefresh(refreshLayout)
                                viewBinding.ivPublish.visibility = View.VISIBLE
                            } else {
                                showEmptyView(R.drawable.ic_no_data)
                                viewBinding.ivPublish.visibility = View.GONE
                            }
                        } else {
                            // With no explicit plate, the saved code is used. If nothing is saved,
                            // the first channel is picked and saved. A saved code that is absent
                            // from the list falls back to list[0] without overwriting the saved
                            // value.
                            val select = LocalDataManager(context).getPlateCode().let {
                                if (it.isNullOrEmpty()) {
                                    val current = list[0]
                                    LocalDataManager(context)
                                        .savePlateCode(current.code)
                                    current
                                } else {
                                    list.firstOrNull { bean ->
                                        TextUtils.equals(bean.code, it)
                                    } ?: list[0]
                                }
                            }
                            // The plate picker is shown only when there is more than one channel
                            // to choose from.
                            viewBinding.llSelect.visibility =
                                if (list.size > 1) View.VISIBLE else View.GONE
                            plateCode = select.code
                            viewBinding.tvBbsName.text = select.name
                            pageStyle = select.pageStyle

                            onRefresh(refreshLayout)
                        }
                    }
                }
                is ResultState.Failure -> showEmptyView()
                is ResultState.Finished -> {}
                else -> {}
            }
        }
    }

    private fun clearAdapters() {
        horizontalAdapter?.setList(arrayListOf())
        verticalAdapter?.setList(arrayListOf())
    }

    /**
     * A refresh reloads the topic header and the first page of posts together.
     */
    override fun onRefresh(refreshlayout: RefreshLayout) {
        super.onRefresh(refreshlayout)
        observeTopicList()
        observePostList()
    }

    /**
     * Load-more fetches the next page of posts only; the topic header is left unchanged.
     */
    override fun onLoadMore(refreshlayout: RefreshLayout) {
        super.onLoadMore(refreshlayout)
        observePostList()
    }

    private fun observeTopicList() {
        sideViewModel.getTopicList(
            pageNum,
            plateCode,
            false
        ).observe(this) { state ->
            when (state) {
                is ResultState.Success -> {
                    topicLoaded = true
                    emptyLoad.showContent()
                    val dataList = state.data?.list ?: arrayListOf()
                    if (dataList.isEmpty()) {
                        clearAdapters()

                        checkEmptyState()

                        // The header is hidden rather than removed, so a later non-empty result
                        // can show it again without inflating a new one.
                        if (adapter.headerLayoutCount != 0) {
                            headView.visibility = View.GONE
                        }
                    } else {
                        if (adapter.headerLayoutCount == 0) {
                            addHeaderView()
                        } else {
                            headView.visibility = View.VISIBLE
                        }

                        // Caps the header at five topics: 8 results show the first 5, 3 results
                        // show all 3.
                        val list = dataList.subList(
                            0,
                            minOf(
                                dataList.size,
                                5
                            )
                        )
                        // Any pageStyle other than 1 uses the horizontal layout.
                        if (pageStyle == 1) {
                            showVerticalTopics(list)
                        } else {
                            showHorizontalTopics(list)
                        }
                    }
                }
                is ResultState.Failure -> {
                    topicLoaded = true
                    checkEmptyState()
                }
                is ResultState.Loading -> {
                    topicLoaded = false
                }
                else -> {}
            }
        }
    }

    /**
     * The adapter is created once and reused. The layout manager, click listener and adapter are
     * reassigned on every call, so switching styles rebinds the same RecyclerView.
     */
    private fun showHorizontalTopics(list: MutableList<TopicData>?) {
        if (null == horizontalAdapter) {
            horizontalAdapter = HorizontalTopicAdapter()
        }

        horizontalAdapter!!.setList(list)
        headView.findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(
                this.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            horizontalAdapter?.setOnItemClickListener { _, _, position: Int ->
                horizontalAdapter?.getItem(position)?.run {
                    openTopicDetail(this)
                }
            }
            adapter = horizontalAdapter
        }
        // The separator line is hidden for the horizontal strip and shown for the vertical list.
        headView.findViewById<View>(R.id.view_line).visibility = View.GONE
    }

    private fun showVerticalTopics(list: MutableList<TopicData>?) {
        if (null == verticalAdapter) {
            verticalAdapter = VerticalTopicAdapter()
        }
        verticalAdapter!!.setList(list)
        headView.findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(
                this.context,
                LinearLayoutManager.VERTICAL,
                false
            )
            // Vertical rows respond to child-view clicks, not whole-item clicks.
            verticalAdapter?.setOnItemChildClickListener { _, _, position: Int ->
                verticalAdapter?.getItem(position)?.run {
                    openTopicDetail(this)
                }
            }
            adapter = verticalAdapter
        }
        headView.findViewById<View>(R.id.view_line).visibility = View.VISIBLE
    }

    /**
     * Example: posts come back empty while topics are still Loading, so nothing happens. When
     * topics then return empty, the empty view shows. An adapter that was never created counts as
     * empty.
     */
    private fun checkEmptyState() {
        if (postLoaded && postAdapter.data.isEmpty() && topicLoaded) {
            if (horizontalAdapter?.data.isNullOrEmpty() &&
                verticalAdapter?.data.isNullOrEmpty()) {
                showEmptyView()
            }
        }
    }

    companion object {
        /** 话题详情页（MoreTopicActivity 也用） */
        fun openTopicDetail(data: TopicData) {
            // Passes cover image, id, title and content to the detail page.
            val bundle = Bundle()
            bundle.putString("KEY_IMG", data.coverImg)
            bundle.putString("KEY_ID", data.id)
            bundle.putString("KEY_TITLE", data.title)
            bundle.putString("KEY_CONTENT", data.content)
            // Topic detail is always opened with KEY_TYPE set to 1.
            bundle.putInt("KEY_TYPE", 1)
            AdvertRouter.openPage("/topics/TopicSecondActivity", bundle)
        }
    }

    private fun observePostList() {
        sideViewModel.getPostList(
            pageNum,
            plateCode
        ).observe(this) { state ->
            when (state) {
                is ResultState.Success -> {
                    postLoaded = true
                    emptyLoad.showContent()
                    val dataList = state.data?.list ?: arrayListOf()
                    // An empty refresh clears the posts and may show the empty view; an empty
                    // load-more marks the end of paging instead.
                    if (dataList.isEmpty()) {
                        if (isRefresh) {
                            postAdapter.setList(arrayListOf())

                            checkEmptyState()
                        } else {
                            noMoreData(true)
                        }
                    } else {
                        // A refresh replaces the posts, while load-more appends the new page to
                        // them.
                        if (isRefresh) {
                            postAdapter.setList(dataList)
                        } else {
                            postAdapter.addData(dataList)
                        }
                    }
                }

                is ResultState.Failure -> {
                    postLoaded = true
                    checkEmptyState()
                }

                is ResultState.Loading -> {
                    postLoaded = false
                }
                else -> {}
            }
        }
    }

    /**
     * Statistics are sent only when a channel was passed in, labelled with its name.
     */
    private fun trackPageEnter() {
        channelBean?.run {
            AppStatisticUtils.getInstance().trackSwitch(true, name)
        }
    }

    private fun trackPageLeave() {
        channelBean?.run {
            AppStatisticUtils.getInstance().trackSwitch(false, name)
        }
    }

    @SuppressLint("InflateParams")
    private fun addHeaderView() {
        // Inflated without a parent because the adapter attaches it as a header.
        headView = LayoutInflater.from(context).inflate(
            R.layout.topic_news_item_topic_style_horizontal,
            null
        )
        // The "more" link reads plateCode when clicked, so it follows later plate changes.
        headView.findViewById<TextView>(R.id.recommend_more).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("PLATE_CODE", plateCode)
            AdvertRouter.openPage("/topics/MoreTopicActivity", bundle)
        }
        adapter.addHeaderView(headView)
    }
}
