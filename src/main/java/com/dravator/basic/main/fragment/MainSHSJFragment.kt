/*
 * Builds a home screen whose collapsing app bar holds a banner carousel and a header list above a
 * channel view pager, inside a pull-to-refresh layout, with an optional floating advert. bindViews
 * wires the views and the scroll reactions, and initTitleBar adds the scan button that the header
 * scroll listener later recolours. onFirstVisible, pull-to-refresh and the error layout all call
 * loadData, and the presenter's answer comes back through handleHomeResult to fill the banner and
 * the typed header sections. A sticky FloatEvent picks the advert. showFloatAdvert attaches it to
 * the root layout and slides it aside while the app bar moves, sharing state through clAdvert,
 * animator and advertAnimating.
 */
package com.dravator.basic.main.fragment

import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.dravator.basic.common.utils.StatusBarUtils
import com.dravator.basic.common.utils.ImageLoader2
import com.dravator.basic.common.widget.EmptyLayout
import com.dravator.basic.common.widget.SmartRefreshHeaderView
import com.dravator.basic.core.base.Refreshable
import com.dravator.basic.core.widget.carousel.CommonCarouselView
import com.dravator.basic.dao.appConfig.AppThemeInstance
import com.dravator.basic.dao.model.events.FloatEvent
import com.dravator.basic.dao.model.events.RefreshEvent
import com.dravator.basic.dao.model.response.ChannelBean
import com.dravator.basic.dao.model.response.ChannelListResult
import com.dravator.basic.dao.model.response.config.NavListBean
import com.dravator.basic.dao.model.response.news.ChannelHeaderData
import com.dravator.basic.dao.model.response.news.NewsContentResult
import com.dravator.basic.dao.model.response.news.NewsItemBean
import com.dravator.basic.dao.model.response.news.PopDataBean
import com.dravator.basic.dao.presenter.main.MainNewsFragmentPresenter
import com.dravator.basic.dao.utils.PopAdvertUtils
import com.dravator.basic.dao.utils.AssetImageLoader
import com.dravator.basic.main.R
import com.dravator.basic.main.widget.MainChannelTitleView
import com.dravator.xinhuasdk.smartrefresh.itemdivider.ItemDivider

import dk.ChannelAdapter
import views.LoadingHelper
import ok.AdvertRouter
import util.ScanNavigator
import helper.ViewClickBinder

import java.util.ArrayList

import kotlin.math.abs

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registered under this route path so ARouter can create the fragment by path.
 */
@Route(path = "/main/MainSHSJFragment")
class MainSHSJFragment : MainFragment() {

    /**
     * Names the layout resource; bindViews looks up all its views in rootView.
     */
    override fun getLayoutResId(): Int {
        return R.layout.fragment_main_shsj
    }

    private lateinit var refreshLayout: SmartRefreshLayout
    lateinit var rvBelowCarousel: RecyclerView
    lateinit var banner: CommonCarouselView<NewsItemBean>
    lateinit var appBarLayout: AppBarLayout
    lateinit var indicator: MagicIndicator
    private lateinit var ivAddChannel: ImageView
    lateinit var ivScan: ImageView
    lateinit var rlRootView: RelativeLayout
    /**
     * Holds the header sections keyed by type: 20026 for the channel list and 20019 for the card
     * list. It is nullable, so callers use safe calls, though bindViews always sets it.
     */
    var headerListAdapter: ChannelAdapter? = null
    /**
     * Read once when the fragment is constructed, so title views use the theme colour current at
     * that moment.
     */
    private val themeColor =
        AppThemeInstance.getInstance().getThemeColor()

    /**
     * Replaced by each advert slide. The advert tap handler resumes it only while advertAnimating
     * is true, which is set just after it is assigned.
     */
    private lateinit var animator: ObjectAnimator

    override fun onTabSelected(position: Int) {
        super.onTabSelected(position)
        // Runs after the base handling, so the extra view stays hidden whichever tab is chosen.
        titleBar.extraView.visibility = View.GONE
    }

    override fun getChannelFragment(channelBean: ChannelBean?): Fragment {
        // Marks the channel's content type as 1 before the base class builds the page; a null
        // channel is passed on unchanged.
        channelBean?.contentType = 1
        return super.getChannelFragment(channelBean)
    }

    override fun createIndicatorHost(): MagicIndicator {
        // Returns the indicator found in bindViews, so the base class must not ask for it before
        // bindViews has run.
        return indicator
    }

    override fun bindViews() {
        super.bindViews()
        val contentView = rootView
        val ivBg = contentView.findViewById<ImageView>(R.id.iv_bg)
        val vTabLayoutBg = contentView.findViewById<View>(R.id.v_tab_bg)
        val isDarkMode =
            AppThemeInstance.getInstance().isDarkMode()
        // In dark mode the tab strip gets a different drawable; otherwise the layout's own
        // background stays.
        if (isDarkMode) {
            vTabLayoutBg.background = ContextCompat.getDrawable(
                contentView.context,
                R.drawable.bg_home_white_tab_bar
            )
        }
        // These lateinit fields are assigned only here and must not be read before bindViews.
        rlRootView = contentView.findViewById(R.id.rl_container)
        refreshLayout = contentView.findViewById(R.id.refreshLayout)
        banner = contentView.findViewById(R.id.head_carousel)
        rvBelowCarousel = contentView.findViewById(R.id.rv_below_carousel)
        indicator = contentView.findViewById(R.id.indicator)
        ivAddChannel = contentView.findViewById(R.id.iv_add)
        val ivBackground = contentView.findViewById<ImageView>(R.id.iv_bg)
        // ivBackground and ivBg look up the same id, so the image loaded here is the one the
        // scroll listener below fades.
        AssetImageLoader.loadAsset(ivBackground, "icon_sj_home_head_bg.png")
        val appBarLayout = contentView.findViewById<AppBarLayout>(R.id.appbar_layout)
        // Captured by the listener, these keep the previous fraction and the last known scroll
        // range between callbacks.
        var lastScrollFraction = 0F
        var totalRange = 0
        // Fades the header background and switches the title bar colors once the app bar is half collapsed
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
            val scrollRange = appBarLayout.totalScrollRange
            if (totalRange != scrollRange) {
                totalRange = scrollRange
            }
            // offset is 0 when fully expanded and minus the range when fully collapsed. With a
            // range of 400 and an offset of -200, the fraction is -0.5 and abs gives 0.5.
            val scrollFraction = offset * 1.0f / totalRange
            val trimScrollFraction = abs(scrollFraction)
            // Background and tab strip fade linearly, fully opaque at 0 and transparent at 1.
            ivBg.alpha = 1 - trimScrollFraction
            vTabLayoutBg.alpha = 1 - trimScrollFraction
            // Comparing with the previous fraction makes the colours change only on the callback
            // that crosses 0.5. For example, 0.45 then 0.55 switches to dark icons and a dark
            // status bar font, and 0.55 then 0.45 switches back to white.
            if (lastScrollFraction < 0.5 && trimScrollFraction >= 0.5) {
                StatusBarUtils.setStatusBarDarkFont(mActivity)
                titleBar.ivLeft.setColorFilter(Color.parseColor("#D43602"))
                titleBar.ivRight.setColorFilter(Color.parseColor("#D43602"))
                titleBar.searchLayout.setBackgroundResource(R.drawable.shape_nav_top_search_bg_corner30)
                titleBar.ivSearch.setColorFilter(ContextCompat.getColor(titleBar.context, R.color.color_b7_99))
                ivScan.setColorFilter(ContextCompat.getColor(titleBar.context, R.color.color_b7_99))
                titleBar.tvSearch.setTextColor(
                    ContextCompat.getColor(
                        titleBar.context,
                        R.color.color_b7_99
                    )
                )
            } else if (lastScrollFraction >= 0.5 && trimScrollFraction < 0.5) {
                StatusBarUtils.setStatusBarLightFont(mActivity)
                titleBar.ivLeft.setColorFilter(Color.WHITE)
                titleBar.ivRight.setColorFilter(Color.WHITE)
                titleBar.searchLayout.setBackgroundResource(R.drawable.shape_nav_top_search_bg_white)
                titleBar.ivSearch.setColorFilter(Color.WHITE)
                ivScan.setColorFilter(Color.WHITE)
                titleBar.tvSearch.setTextColor(Color.WHITE)
            }
            // Stored after the comparison so the next callback compares against this value.
            lastScrollFraction = trimScrollFraction
        })
        // The local shadows the field. The field is set here, so showFloatAdvert and refreshEvent
        // rely on bindViews having run first.
        this.appBarLayout = appBarLayout

        headerListAdapter = ChannelAdapter(mContext)
        rvBelowCarousel.layoutManager = LinearLayoutManager(rvBelowCarousel.context)

        // Draws a transparent gap of dimen10 after every item, the last one included.
        val homeBelowBannerGridItemDecoration = ItemDivider.Builder(rvBelowCarousel.context)
            .sizeResId(R.dimen.dimen10)
            .colorResId(R.color.trans)
            .showLastDivider()
            .build()
        rvBelowCarousel.apply {
            adapter = headerListAdapter
            addItemDecoration(homeBelowBannerGridItemDecoration)
        }
        val refreshHeaderView = SmartRefreshHeaderView(mContext)
        refreshHeaderView.setStatusTextColor(Color.WHITE)
        refreshHeaderView.setProgressColor(Color.WHITE)
        refreshLayout.setRefreshHeader(refreshHeaderView)
        // Reloads the header data and also refreshes the current pager page when that page
        // implements Refreshable. The index check skips the page refresh when fragmentList has no
        // entry at the current item.
        refreshLayout.setOnRefreshListener {
            loadData()
            if (viewPager.currentItem in fragmentList.indices) {
                val fragment = fragmentList[viewPager.currentItem]
                if (fragment is Refreshable) {
                    fragment.refresh()
                }
            }
        }
        // Sends the add button through the same nav handler as the title bar, as an addChannel
        // item.
        ivAddChannel.setOnClickListener { view: View? ->
            onNavItemClick(
                view,
                NavListBean("addChannel")
            )
        }
    }

    /**
     * Builds one bold 16sp title per entry in titleList. Because getIndicator returns null, no
     * underline indicator is drawn.
     */
    override fun createTitleAdapter(): CommonNavigatorAdapter {
        return object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return titleList.size
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                return null
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {

                val simplePagerTitleView = MainChannelTitleView(context)
                simplePagerTitleView.textSize = 16F
                simplePagerTitleView.normalColor = Color.BLACK
                // Selected titles are white under the white theme; otherwise they use the theme
                // colour read at construction.
                simplePagerTitleView.selectedColor =
                    if (AppThemeInstance.getInstance().isWhiteTheme()) Color.WHITE else themeColor
                simplePagerTitleView.text = titleList[index]
                simplePagerTitleView.setNeedBold(true)
                // Jumps straight to the tapped page without a smooth scroll.
                simplePagerTitleView.setOnClickListener { v ->
                    viewPager.setCurrentItem(
                        index,
                        false
                    )
                }
                return simplePagerTitleView
            }
        }
    }

    override fun onPageScrollState(state: Int) {
        super.onPageScrollState(state)
        if (floatBean != null) {
            // The advert shows only while the pager is idle and hides during drags and
            // settling. The floatBean check matters because clAdvert is assigned only after a
            // non-null floatBean reaches showFloatAdvert; closing the advert clears floatBean.
            clAdvert.visibility = if (state == ViewPager.SCROLL_STATE_IDLE) View.VISIBLE else View.GONE
        }
    }

    private var floatBean: PopDataBean? = null

    /**
     * Sticky, so a FloatEvent posted before this subscriber is registered still arrives once it
     * is. It runs on the main thread because the handler adds views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleFloatNews(event: FloatEvent) {
        floatBean = event.getBean()
        // When the event carries no advert, the first float item stored for the first channel's id
        // is used instead. With no channels or no stored items, floatBean stays null and nothing
        // is shown.
        if (floatBean == null && channelList.size > 0) {
            var floatNews = PopAdvertUtils.getInstance().getFloatDataList(channelList[0].id)
            floatBean = if (floatNews != null && floatNews.isNotEmpty()) {
                floatNews[0]
            } else {
                null
            }
        }
        floatBean?.let {
            showFloatAdvert(it)
        }
    }

    private lateinit var clAdvert: View
    private var advertAnimating = false
    private var advertOffsetListener: AppBarLayout.OnOffsetChangedListener? = null
    private fun showFloatAdvert(bean: PopDataBean) {
        // Each call inflates a new advert view, drops any earlier one from rlRootView and rebinds
        // clAdvert. This keeps the close, tap and scroll handlers pointed at the latest advert.
        val inflater = LayoutInflater.from(mContext)
        val newsView = inflater.inflate(R.layout.layout_news_advert, null)
        clAdvert = newsView.findViewById(R.id.cl_advert)
        ImageLoader2.loadImage(0, mContext, newsView.findViewById<ImageView>(R.id.iv_news), bean.floatUrl)
        val lp = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Pinned to the bottom-end corner of the root layout, lifted 100dp above the bottom edge.
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        lp.addRule(RelativeLayout.ALIGN_PARENT_END)
        lp.bottomMargin = SizeUtils.dp2px(100f)
        val oldAdvert = rlRootView.findViewById<View>(R.id.cl_advert)
        if (oldAdvert != null) {
            rlRootView.removeView(oldAdvert)
        }
        rlRootView.addView(newsView, lp)
        // Found after the old advert is removed and the new one added, so this is the close button
        // of the new advert. Closing clears floatBean, which stops onPageScrollState from showing
        // the advert again.
        val ivClose = rlRootView.findViewById<View>(R.id.iv_news_close)
        ivClose.setOnClickListener {
            clAdvert.visibility = View.GONE
            clAdvert.setOnTouchListener(null)
            floatBean = null
        }
        // A tap while the advert rests half out resumes the slide back instead of opening the
        // advert. Otherwise the tap opens the advert's target through AdvertRouter.
        ViewClickBinder.bindClick(clAdvert) {
            if (advertAnimating) {
                animator.resume()
                advertAnimating = false
            } else {
                AdvertRouter.openAdvert(mContext, bean)
            }
        }
        // Slides the advert half out of the screen and back while the list scrolls; the listener
        // of an earlier advert is replaced.
        appBarLayout.removeOnOffsetChangedListener(advertOffsetListener)
        // Kept in a field so the next advert can remove this listener before adding its own.
        advertOffsetListener = AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            if (!advertAnimating && Math.abs(verticalOffset) > 0) {
                if (clAdvert.visibility == View.VISIBLE) {

                    val right = clAdvert.right
                    // The advert moves by half its width: one 160px wide slides from 0 to 80px
                    // along the x axis, then back.
                    val translationX = PropertyValuesHolder.ofFloat(
                        "translationX", 0f,
                        ((right - clAdvert.left) / 2).toFloat()
                    )
                    animator = ObjectAnimator.ofPropertyValuesHolder(clAdvert, translationX)
                        .setDuration(500)
                    // REVERSE with one repeat plays out and back, each pass taking 500ms.
                    // AdvertAnimatorListener pauses at the repeat, so the advert rests half out
                    // until tapped.
                    animator.repeatMode = ObjectAnimator.REVERSE
                    animator.repeatCount = 1
                    animator.interpolator = AccelerateDecelerateInterpolator()
                    animator.start()
                    animator.addListener(AdvertAnimatorListener())
                    // Set here and cleared only by the tap handler, so no new slide starts until
                    // the advert is tapped.
                    advertAnimating = true
                }
            }
        }
        appBarLayout.addOnOffsetChangedListener(advertOffsetListener)

    }

    /**
     * A nested rather than inner class, so it keeps no reference to the fragment and acts only on
     * the animation it is given.
     */
    private class AdvertAnimatorListener : AnimatorListenerAdapter() {
        // Stays half out until the advert is tapped, which resumes the slide back.
        override fun onAnimationRepeat(animation: android.animation.Animator) {
            animation.pause()
        }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // On first visibility it shows the loading state before the request goes out.
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING)
        loadData()
    }

    fun handleChannelList(result: ChannelListResult?) {
        // A null result leaves the header list as it is.
        result ?: return
        // An empty or missing list drops the 20026 section; unlike the card branch in
        // handleHomeResult, this does not hide the list. A non-empty list shows the list view and
        // replaces that section.
        if (result.list == null || result.list.isEmpty()) {
            headerListAdapter?.removeByType(
                20026
            )
        } else {
            rvBelowCarousel.visibility = View.VISIBLE
            headerListAdapter?.updateHeader(
                ChannelHeaderData(
                    20026,
                    result.list
                )
            )
        }
    }

    override fun handleHomeResult(homeMergeData: MainNewsFragmentPresenter.HomeMergeData) {
        // Ends the refresh spinner first, then applies the banner, channel and card parts. A null
        // card result leaves the 20019 section as it was.
        refreshLayout.finishRefresh()
        showBanner(homeMergeData.bannerResult)
        handleChannelList(homeMergeData.channelResult)
        var cardsDatas = homeMergeData.cardResult
        if (cardsDatas != null) {
            if (cardsDatas.list == null || cardsDatas.list.isEmpty()) {
                headerListAdapter?.let {
                    it.removeByType(
                        20019
                    )
                    // The list view is hidden only when removing the cards leaves it with no items
                    // at all.
                    if (it.itemCount == 0) {
                        rvBelowCarousel.visibility = View.GONE
                    }
                }
            } else {
                rvBelowCarousel.visibility = View.VISIBLE
                headerListAdapter?.updateHeader(
                    ChannelHeaderData(
                        20019,
                        cardsDatas.list
                    )
                )
            }
        }
        LoadingHelper.show(rootView.findViewById<View>(R.id.rlChannelContainer))
        emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT)
    }

    override fun initTitleBar() {
        titleBar.let {
            // Uses the top navigation of the current footer tab and keeps only search and logo
            // tools. Null entries are kept, because only non-null items are tested.
            val navList =
                styleConfig.footList[footIndex].topNav.navList
            navList?.apply {
                val iterator = this.iterator()
                while (iterator.hasNext()) {
                    val data = iterator.next()
                    if (data != null && data.toolType != "search" && data.toolType != "logo") {
                        iterator.remove()
                    }
                }
            }
            // A weather item with the icon value ignore is appended, to navList or to a new list
            // when navList is null.
            val navListBean = NavListBean("weather")
            navListBean.setIcon("ignore")
            val data = navList ?: ArrayList()
            data.add(navListBean)
            it.setNavData(styleConfig, footIndex) { view, item ->
                onNavItemClick(
                    view,
                    item
                )
            }
            // Starts in the white scheme that matches the expanded header; the scroll listener in
            // bindViews switches between this and the dark scheme.
            it.ivLeft.setColorFilter(Color.WHITE)
            it.ivRight.setColorFilter(Color.WHITE)
            it.searchLayout.setBackgroundResource(R.drawable.shape_nav_top_search_bg_white)
            it.ivSearch.setImageResource(R.mipmap.main_icon_search_white)
            it.tvSearch.text = it.context.getString(R.string.input_key_search)
            it.tvSearch.setTextColor(Color.WHITE)
            it.ivSearch.setColorFilter(Color.WHITE)
            it.searchLayout.apply {
                val scanView = ImageView(it.context)
                scanView.setColorFilter(Color.WHITE)
                // Opens the scanner with this fragment as its host.
                scanView.setOnClickListener { view -> ScanNavigator.INSTANCE.openScan(this@MainSHSJFragment) }
                AssetImageLoader.loadAsset(scanView, "icon_home_scan.png")
                scanView.contentDescription = "扫一扫"
                // The scroll listener in bindViews recolours this view when the header crosses
                // half collapse.
                ivScan = scanView
                val scanViewLayoutParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                // The view is a 24dp square with 4dp padding on each side, which leaves a 16dp
                // icon, plus an 8dp end margin.
                scanViewLayoutParams.marginEnd = SizeUtils.dp2px(8f)
                scanViewLayoutParams.width = SizeUtils.dp2px(24f)
                scanViewLayoutParams.height = SizeUtils.dp2px(24f)
                scanView.setPadding(SizeUtils.dp2px(4f), SizeUtils.dp2px(4f), SizeUtils.dp2px(4f), SizeUtils.dp2px(4f))
                addView(scanView, scanViewLayoutParams)
            }
        }
    }

    override fun initErrorLayout() {
        // Starts hidden; tapping the error layout retries loadData.
        emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT)
        emptyLayout.setOnLayoutClickListener {
            loadData()
        }
    }

    private fun loadData() {
        // Creates the presenter on first use only, then requests the home data with fixed keys.
        // The answer returns through handleHomeResult.
        if (null == presenter) {
            presenter = MainNewsFragmentPresenter(context, this)
        }
        presenter.requestHomeData("lbfw", "sjsyfwpd", "lbfw")
    }

    private fun showBanner(galleryResult: NewsContentResult?) {
        // A null result leaves the banner showing its previous items.
        galleryResult?.apply {
            banner.bindData(mContext, this.list, 100)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshEvent(event: RefreshEvent) {
        // Only reacts when the view is created and the fragment is visible to the user. When it is
        // nested, the parent fragment must also be visible to the user.
        if (viewCreated && this.isVisible && this.userVisibleHint) {
            val parentFragment = parentFragment
            if (parentFragment != null && parentFragment.userVisibleHint) {
                // Expands the header and then starts an automatic refresh 20ms later through the
                // refresh layout's queue. The automatic refresh runs the same listener as a manual
                // pull.
                appBarLayout.setExpanded(true)
                refreshLayout.postDelayed({ refreshLayout.autoRefresh() }, 20)
            } else {
                if (parentFragment == null) {
                    appBarLayout.setExpanded(true)
                    refreshLayout.postDelayed({ refreshLayout.autoRefresh() }, 20)
                }
            }
        }
    }
}
