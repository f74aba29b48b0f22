/*
 * Shows one channel's header, with its name and logo, above a three-column grid of short-video
 * items loaded 15 per page, and a close button placed below the transparent status bar. onCreate
 * builds the presenter and then requests the channel info and the first page. mPresenter is
 * lateinit and is set only through setPresenter, so that must happen before any load. Each page
 * response replaces or appends rows and sends a second request for item properties.
 * handleNewsProperties stores these in the propertiesMap the adapter reads, then rebinds the rows.
 * Refresh and load-more both go through loadNewsList with the base class's pageNum.
 */
package com.dravator.basic.main.shortvideo

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.dravator.basic.core.base.BaseRecyclerViewActivity
import com.dravator.basic.dao.model.params.main.ChannelInfoParams
import com.dravator.basic.dao.model.params.news.NewsContentListParams
import com.dravator.basic.dao.model.response.main.ChannelInfoResponse
import com.dravator.basic.dao.model.response.news.NewsContentResult
import com.dravator.basic.dao.model.response.news.NewsItemBean
import com.dravator.basic.dao.model.response.news.NewsPropertiesBean
import com.dravator.basic.dao.model.response.news.NewsPropertiesResult
import com.dravator.basic.dao.presenter.news.VideoChannelPresenter
import com.dravator.basic.dao.utils.AssetImageLoader
import com.dravator.basic.dao.wrapper.news.ChannelInfoWrapper
import com.dravator.basic.main.R
import com.dravator.basic.main.adapter.ShortVideoChannelAdapter
import com.dravator.basic.main.databinding.ActivityShortVideoChannelHomeBinding

import java.util.ArrayList
import java.util.HashMap

import com.chad.library.adapter.base.BaseQuickAdapter

import com.dravator.basic.common.utils.StatusBarUtils
import ok.AdvertRouter

import com.scwang.smart.refresh.layout.api.RefreshLayout

import decoration.GridSpacingDecoration

import org.jetbrains.anko.sdk27.coroutines.onClick

@Route(path = "/main/ShortVideoChannelHomeActivity")
class ShortVideoChannelHomeActivity : BaseRecyclerViewActivity<ActivityShortVideoChannelHomeBinding>(),
    ChannelInfoWrapper.View {

    private val channelId by lazy { intent.getStringExtra("channelId") }

    lateinit var mPresenter: ChannelInfoWrapper.Presenter

    lateinit var propertiesMap: HashMap<String, NewsPropertiesBean>

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        // Returns a 2 dp spacing decoration only while none is attached, so repeated calls don't
        // stack extra spacing.
        if (binding.recyclerView.itemDecorationCount == 0) {
            return GridSpacingDecoration(SizeUtils.dp2px(2f))
        }
        return null
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager? {
        return GridLayoutManager(this, 3)
    }

    override fun createAdapter(): BaseQuickAdapter<NewsItemBean, *> {
        // The adapter gets this same map instance, and handleNewsProperties writes into it.
        // Assigning a new map here later would leave the adapter reading the old one.
        propertiesMap = HashMap()
        return ShortVideoChannelAdapter(propertiesMap)
    }

    override fun isTransparentStatusBar(): Boolean {
        return true
    }

    override fun handleChannelInfo(result: ChannelInfoResponse) {
        binding.channelNameTv.text = result.name
        Glide.with(this).load(result.thumb).error(R.mipmap.icon).into(binding.channelLogoIv)
    }

    override fun handleNewsListResponse(result: NewsContentResult) {
        finishRefreshAndLoadMore()
        getEmptyView().showContent()
        val newsList = result.list
        if (newsList.isEmpty()) {
            // An empty page on refresh clears the grid and shows the empty view. An empty page on
            // load-more leaves the rows as they are.
            if (isRefresh) {
                adapter.setList(arrayListOf<NewsItemBean>())
                if (adapter.getItemCount() == 0)
                    getEmptyView().showEmpty(R.drawable.ic_no_data, "当前暂无内容呢~")
            }
        } else {
            // "id_contentType" pairs joined by commas
            var contentIds = StringBuilder()
            for (newsItem in newsList) {
                contentIds.append(
                    if (TextUtils.isEmpty(newsItem.contentId)) newsItem.id
                    else newsItem.contentId
                ).append("_").append(newsItem.contentType).append(",")
            }
            // Drops the trailing comma, so items "a" of type 1 and "b" of type 2 give "a_1,b_2".
            // The list is non-empty here, so at least one comma exists.
            contentIds = StringBuilder(contentIds.substring(0, contentIds.length - 1))
            mPresenter.requestNewsProperties(contentIds.toString())
            if (isRefresh) {
                adapter.setList(newsList)
            } else {
                adapter.addData(newsList)
            }
        }
    }

    override fun handleNewsProperties(result: NewsPropertiesResult?) {
        if (result == null) return
        val list = result.list
        if (list.isNullOrEmpty()) return
        for (p in list) {
            // Entries without a beanId are skipped, and a repeated beanId overwrites the earlier
            // entry.
            p.beanId?.let {
                propertiesMap[it] = p
            }
        }
        // Rebinds every row with a payload rather than a full rebind, because the new properties
        // can match any row, old or new.
        adapter.notifyItemRangeChanged(0, adapter.data.size, 666)
    }

    override fun setPresenter(presenter: ChannelInfoWrapper.Presenter) {
        mPresenter = presenter
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        loadNewsList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        loadNewsList()
    }

    fun loadChannelInfo() {
        mPresenter.requestChannelInfo(ChannelInfoParams().also {
            it.id = channelId
        })
    }

    fun loadNewsList() {
        mPresenter.requestNewsList(NewsContentListParams().also {
            it.channelId = channelId
            // pageNum is kept by the base class, and handleError steps it back after a failed
            // load-more.
            it.pageNum = pageNum
            // The opener in onItemClick is also passed 15, which matches this page size.
            it.pageSize = 15
        })
    }

    override fun handleError(refresh: Boolean, msg: String?, errorCode: Int, response: String?) {
        finishRefreshAndLoadMore()
        // A failed load-more asks for the same page next time; with no rows the error view shows.
        if (!isRefresh) pageNum--
        if (adapter.getItemCount() == 0) getEmptyView().showError(msg)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // This cast requires the adapter's backing list to be an ArrayList.
        val dataList = adapter.data as ArrayList<NewsItemBean>
        // Passes the loaded items, the tapped position, the channel name from the header, the page
        // size and the current pageNum, so the opened list can continue paging from here.
        AdvertRouter.openShortVideoList(
            dataList,
            position,
            channelId,
            binding.channelNameTv.text.toString(),
            false,
            15,
            pageNum,
            0
        )
    }

    fun initHeaderViewTop() {
        AssetImageLoader.loadBackground(binding.headerLayout, "icon_short_video_channel_header.png")
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        (binding.closePageIv.layoutParams as RelativeLayout.LayoutParams).topMargin =
            statusBarHeight + resources.getDimensionPixelSize(R.dimen.dimen18)
        binding.closePageIv.onClick { finish() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initHeaderViewTop()
        // The presenter is created before the two loads below, because both of them use
        // mPresenter.
        VideoChannelPresenter(this, this).start()
        loadChannelInfo()
        loadNewsList()
    }
}
