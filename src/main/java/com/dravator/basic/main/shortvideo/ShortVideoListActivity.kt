/*
 * Plays a vertical full-screen feed of short videos with a ViewPager2. The starting list and
 * position, the channel and the paging values come from the intent. Each page is an XYVideoPlayer
 * built by VideoAdapter, and select starts the current one. Unless single is set, reaching the
 * last item asks the presenter for page pageNum + 1. handleNewsListResponse appends it, and the
 * loading flag blocks overlapping requests. VideoManager follows the activity's pause, resume and
 * destroy.
 */
package com.dravator.basic.main.shortvideo

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.dravator.basic.common.widget.EmptyLayout
import com.dravator.basic.core.base.BaseViewBindingActivity
import com.dravator.basic.core.widget.media.XYVideoPlayer
import com.dravator.basic.dao.model.others.ShareInfo
import com.dravator.basic.dao.model.params.news.NewsContentListParams
import com.dravator.basic.dao.model.response.main.ChannelInfoResponse
import com.dravator.basic.dao.model.response.news.NewsContentResult
import com.dravator.basic.dao.model.response.news.NewsItemBean
import com.dravator.basic.dao.model.response.news.NewsPropertiesResult
import com.dravator.basic.dao.presenter.news.VideoChannelPresenter
import com.dravator.basic.dao.wrapper.news.ChannelInfoWrapper
import com.dravator.basic.main.R
import com.dravator.basic.main.databinding.FragmentShortVideoFullscreenBinding
import helper.ShareManager
import media.VideoManager

/**
 * 短视频全屏列表（AdvertRouter.openShortVideoList）：list 从 position 起竖向翻页，当前条目在播放器里播放；
 * 不是 single 时，翻到最后一条就按频道加载 pageNum 的下一页
 */
@Route(path = "/main/ShortVideoListActivity")
class ShortVideoListActivity : BaseViewBindingActivity<FragmentShortVideoFullscreenBinding>(), ChannelInfoWrapper.View {

    // 复制一份：追加的下一页不改动打开本页的列表
    val list = ArrayList<NewsItemBean>()
    /**
     * Read lazily from the intent on first use, like single and pageSize.
     */
    private val channelId by lazy { intent.getStringExtra("channelId") }
    private val single by lazy { intent.getBooleanExtra("single", false) }
    /**
     * 15 items per page when the intent gives no size.
     */
    private val pageSize by lazy { intent.getIntExtra("pageSize", 15) }
    /**
     * Last page already in list; the next request asks for pageNum + 1.
     */
    private var pageNum = 1
    /**
     * True while a page request is pending, so reaching the end again does not send a second
     * request.
     */
    private var loading = false
    lateinit var mPresenter: ChannelInfoWrapper.Presenter

    override fun initWidget(savedInstanceState: Bundle?) {
        // A missing list extra gives an empty feed.
        list.addAll(intent.getParcelableArrayListExtra<NewsItemBean>("list").orEmpty())
        pageNum = intent.getIntExtra("pageNum", 1)
        // select below may request a page at once and reads mPresenter, which only setPresenter
        // assigns.
        VideoChannelPresenter(this, this).start()
        binding.emptyView.setErrorType(EmptyLayout.HIDE_LAYOUT)
        binding.tvTitle.text = intent.getStringExtra("channelName")
        binding.icBack.setOnClickListener { finish() }
        // Shares whichever item is on screen when tapped.
        binding.ivShare.setOnClickListener { share(list[binding.viewPager.currentItem]) }
        binding.viewPager.adapter = VideoAdapter()
        // Jumps without animation to the starting item.
        binding.viewPager.setCurrentItem(intent.getIntExtra("position", 0), false)
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = select(position)
        })
        // The page callback is registered only after the jump, so this explicit call handles the
        // first page.
        select(binding.viewPager.currentItem)
    }

    /** 已在页上的播放器开始播放（未绑定的在绑定时播放）；最后一条时加载下一页 */
    private fun select(position: Int) {
        // ViewPager2 keeps its pages in an internal RecyclerView as its first child.
        val pages = binding.viewPager.getChildAt(0) as RecyclerView
        (pages.findViewHolderForAdapterPosition(position)?.itemView as XYVideoPlayer?)?.startPlayLogic()
        // For example, with 10 items and pageNum 1, reaching position 9 requests page 2.
        if (!single && !loading && position == list.size - 1) {
            loading = true
            mPresenter.requestNewsList(NewsContentListParams().also {
                it.channelId = channelId
                it.pageNum = pageNum + 1
                it.pageSize = pageSize
            })
        }
    }

    private fun share(item: NewsItemBean) {
        val info = ShareInfo()
        info.shareTitle = item.getTitle(true)
        info.sharePic = item.articleBean?.mCoverImg_s
        info.shareUrl = item.url
        ShareManager.getInstance().share(this, info, false)
    }

    override fun handleNewsListResponse(result: NewsContentResult) {
        loading = false
        // An empty page leaves pageNum and the list unchanged, and loading is already cleared, so
        // the next arrival at the last item asks again.
        if (result.list.isEmpty()) return
        // Advances only when items arrived. After page 2 lands, pageNum is 2 and the next request
        // asks for 3.
        pageNum++
        val start = list.size
        list.addAll(result.list)
        // Inserts from the old size, so existing pages and the current position stay put.
        binding.viewPager.adapter!!.notifyItemRangeInserted(start, result.list.size)
    }

    override fun handleError(refresh: Boolean, msg: String?, errorCode: Int, response: String?) {
        // Any failed request just frees loading, so a retry can happen.
        loading = false
    }

    override fun handleChannelInfo(result: ChannelInfoResponse) {}

    override fun handleNewsProperties(result: NewsPropertiesResult?) {}

    override fun setPresenter(presenter: ChannelInfoWrapper.Presenter) {
        mPresenter = presenter
    }

    override fun onPause() {
        super.onPause()
        // Playback follows the activity: paused here and resumed in onResume.
        VideoManager.pause()
    }

    override fun onResume() {
        super.onResume()
        VideoManager.resume()
    }

    override fun onDestroy() {
        // Players are released before the activity is torn down.
        VideoManager.releaseAllVideos()
        super.onDestroy()
    }

    /** 每页一个播放器：封面、视频地址和标题 */
    inner class VideoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Reads the shared list, so appended pages count once notified.
         */
        override fun getItemCount() = list.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val player = XYVideoPlayer(parent.context)
            // ViewPager2 requires every page to fill it, hence MATCH_PARENT in both directions.
            player.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return object : RecyclerView.ViewHolder(player) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val player = holder.itemView as XYVideoPlayer
            val item = list[position]
            player.loadCoverImage(item.articleBean?.mCoverImg_s, R.drawable.vc_default_image_1_1, true)
            // Sets the item's video path and title on the player for this page.
            player.setUpLazy(item.articleBean?.moVideoPath, true, null, null, item.getTitle(true))
            // Only the page that is current when bound starts; the others wait for select.
            if (position == binding.viewPager.currentItem) {
                player.startPlayLogic()
            }
        }
    }
}
