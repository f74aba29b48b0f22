/*
 * Fills a fragment whose collapsing header holds a head carousel, a flipping row of top news, two
 * service lists and a bottom carousel, with channel pages below it and an optional floating advert
 * on top. loadData asks the presenter for every header section in one call, and handleHomeResult
 * passes each section of the merged result to its own show method, which copes with a missing
 * section. An app-bar offset listener switches the title bar between a transparent light style and
 * a white dark style as the header crosses half collapse. EventBus subscribers trigger a refresh,
 * reload the common-service grid and place the floating advert, whose slide animation and click
 * handler share the advertAnimating flag.
 */
package com.dravator.basic.main.fragment

import views.LoadingHelper
import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ViewFlipper
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.dravator.basic.common.utils.ImageLoader2
import com.dravator.basic.common.utils.StatusBarUtils
import com.dravator.basic.common.widget.EmptyLayout
import com.dravator.basic.core.base.Refreshable
import com.dravator.basic.core.widget.carousel.CommonCarouselView
import com.dravator.basic.core.widget.marquee.Marquee2TextView
import com.dravator.basic.dao.appConfig.AppThemeInstance
import com.dravator.basic.dao.model.events.FloatEvent
import com.dravator.basic.dao.model.events.JxxwServiceEditorEvent
import com.dravator.basic.dao.model.events.LoginSuccessEvent
import com.dravator.basic.dao.model.events.RefreshEvent
import com.dravator.basic.dao.model.response.ChannelBean
import com.dravator.basic.dao.model.response.ChannelListResult
import com.dravator.basic.dao.model.response.config.NavListBean
import com.dravator.basic.dao.model.response.news.ChannelHeaderData
import com.dravator.basic.dao.model.response.news.NewsContentResult
import com.dravator.basic.dao.model.response.news.NewsItemBean
import com.dravator.basic.dao.model.response.news.PopDataBean
import com.dravator.basic.dao.model.response.news.ServiceBeanResult
import com.dravator.basic.dao.presenter.main.MainNewsFragmentPresenter
import com.dravator.basic.dao.utils.PopAdvertUtils
import com.dravator.basic.main.R
import com.dravator.basic.main.widget.MainChannelTitleView
import dk.ServiceAdapter
import km.ChannelServiceAdapter
import org.greenrobot.eventbus.Subscribe
import net.lucode.hackware.magicindicator.MagicIndicator
import ok.AdvertRouter
import helper.ViewClickBinder
import org.greenrobot.eventbus.ThreadMode
import ov.TitleBarUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import tm.ChannelPopupWindow
import account.UserManager

@Route(path = "/main/MainJXXWFragment")
class MainJXXWFragment : MainFragment() {
    /**
     * Set in onTabSelected and compared in onChannelPageSelected, so the floating advert shows
     * only while the selected page matches this position.
     */
    private var currentPagePosition = 0
    /**
     * Read once when the fragment is constructed, so a theme change afterwards does not reach the
     * title bar or tab colours.
     */
    private val themeColor = AppThemeInstance.getInstance().getThemeColor()
    /**
     * The advert container inside the layout that showAdvert most recently inflated; it stays null
     * until the first FloatEvent brings or finds advert data.
     */
    private var advertView: View? = null
    /**
     * True from the moment the slide starts until the advert is tapped, and both the offset
     * listener and the click handler check it.
     */
    private var advertAnimating = false
    /**
     * Cleared by the close button, which stops onChannelPageSelected from making the advert
     * visible again.
     */
    private var popData: PopDataBean? = null
    private var advertAnimator: ObjectAnimator? = null
    /**
     * Kept so showAdvert can remove the listener of an earlier advert before adding a new one.
     */
    private var advertOffsetListener: AppBarLayout.OnOffsetChangedListener? = null
    /**
     * Built lazily on the first tap of the more button and reused for later taps.
     */
    private var channelPopupWindow: ChannelPopupWindow? = null

    /**
     * These lateinit views are assigned in bindViews, so any method that touches them must run
     * after it.
     */
    lateinit var rlRootView: RelativeLayout
    lateinit var headBanner: CommonCarouselView<NewsItemBean>
    lateinit var bottomBanner: CommonCarouselView<NewsItemBean>
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var rvService: RecyclerView
    private lateinit var topVF: ViewFlipper
    private lateinit var runnable: Runnable
    lateinit var indicator: MagicIndicator
    lateinit var ivBg: ImageView
    lateinit var appBarLayout: AppBarLayout
    /**
     * Assigned only in initTitleBar, so the offset listener and onLoginChangedEvent depend on
     * initTitleBar having run first; otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var jxMe: ImageView
    private lateinit var rvCommonService: RecyclerView

    /**
     * Binds the header views, wires pull-to-refresh and the add-channel button, and installs the
     * offset listener that restyles the title bar while the header collapses.
     */
    override fun bindViews() {
        super.bindViews()
        val view = rootView
        val tabBg: View = view.findViewById(R.id.v_tab_bg)
        rlRootView = view.findViewById(R.id.rl_container)
        refreshLayout = view.findViewById(R.id.refreshLayout)
        headBanner = view.findViewById(R.id.head_carousel)
        bottomBanner = view.findViewById(R.id.bottom_carousel)
        topVF = view.findViewById(R.id.top_vf)
        // Each run advances the top-news flipper by one child. The marquee listeners in
        // showTopNews post it, and it is cancelled on refresh and when the in-animation ends.
        runnable = Runnable { topVF.showNext() }
        rvService = view.findViewById(R.id.rv_service)
        rvCommonService = view.findViewById(R.id.rv_common_service)
        indicator = view.findViewById(R.id.indicator)
        ivBg = view.findViewById(R.id.iv_bg)


        // A pull reloads the header and refreshes the channel page on screen. Removing the pending
        // flip keeps the old flipper from advancing while showTopNews rebuilds it.
        refreshLayout.setOnRefreshListener {
            loadData()
            topVF.removeCallbacks(runnable)
            // The bounds check guards against a pager index outside fragmentList. The current page
            // is refreshed only if it implements Refreshable.
            if (viewPager.currentItem >= 0 && viewPager.currentItem < fragmentList.size) {
                val fragment = fragmentList[viewPager.currentItem]
                if (fragment is Refreshable) {
                    fragment.refresh()
                }
            }
        }

        // The add button reuses the nav-item handler, passing a NavListBean built with
        // "addChannel".
        view.findViewById<ImageView>(R.id.iv_add).setOnClickListener { v ->
            onNavItemClick(v, NavListBean("addChannel"))
        }

        val collapsingToolbarLayout = view.findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout)
        // Keeps the status bar height plus 49dp visible when the header is fully collapsed, so the
        // title bar and tabs stay on screen.
        collapsingToolbarLayout.minimumHeight =
            StatusBarUtils.getStatusBarHeight(view.context) + StatusBarUtils.dp2px(49f)
        appBarLayout = view.findViewById(R.id.appbar_layout)

        // Both values live in the closure and persist between offset callbacks: lastPercent holds
        // the previous collapse ratio, and total caches the scroll range.
        var lastPercent = 0f
        var total = 0
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, offset ->
            if (total != layout.totalScrollRange) {
                total = layout.totalScrollRange
            }
            // The offset is zero or negative, so percent runs from 0 when expanded to 1 when fully
            // collapsed. With a scroll range of 300 and offset -150, percent is 0.5. If the range is
            // 0, the division gives NaN, every comparison below is false, and the styling is left
            // as it was.
            val percent = kotlin.math.abs(offset * 1f) / total
            // Styles change only when the ratio crosses 0.5, not on every callback. For example,
            // moving from 0.4 to 0.6 switches to the white bar, and a later move from 0.6 to 0.7
            // changes nothing. Because lastPercent starts at 0, the first callbacks keep the light
            // style set by initTitleBar.
            if (lastPercent < 0.5 && percent >= 0.5) {
                StatusBarUtils.setStatusBarDarkFont(mActivity)
                TitleBarUtils.setBackgroundColor(titleBar, Color.WHITE)
                titleBar.ivSearch.setColorFilter(Color.BLACK)
                titleBar.ivMore.setColorFilter(themeColor)
                titleBar.ivLeft.setColorFilter(Color.TRANSPARENT)
                // The mine icon tint depends on login state, and the same rule appears in
                // initTitleBar and onLoginChangedEvent.
                if (UserManager.getInstance().isLogin()) {
                    jxMe.setColorFilter(Color.TRANSPARENT)
                } else {
                    jxMe.setColorFilter(Color.BLACK)
                }
                titleBar.tvSearch.setTextColor(ContextCompat.getColor(titleBar.context, R.color.color_b7_99))
                tabBg.setBackgroundColor(Color.WHITE)
                titleBar.searchLayout.setBackgroundResource(R.drawable.shape_nav_top_search_bg_corner8_black6)
            } else if (lastPercent > 0.5 && percent <= 0.5) {
                // Restores the light style set up in initTitleBar.
                StatusBarUtils.setStatusBarLightFont(mActivity)
                TitleBarUtils.setBackgroundColor(titleBar, Color.TRANSPARENT)
                titleBar.ivSearch.setColorFilter(Color.WHITE)
                titleBar.ivLeft.setColorFilter(Color.WHITE)
                titleBar.ivMore.setColorFilter(Color.WHITE)
                titleBar.tvSearch.setTextColor(Color.WHITE)
                if (UserManager.getInstance().isLogin()) {
                    jxMe.setColorFilter(Color.TRANSPARENT)
                } else {
                    jxMe.setColorFilter(Color.WHITE)
                }
                tabBg.setBackgroundResource(R.drawable.bg_home_white_tab_bar)
                titleBar.searchLayout.setBackgroundResource(R.drawable.shape_nav_top_search_bg_corner8_white40)
            }
            lastPercent = percent
        })

    }

    /**
     * Supplies the layout that holds every view looked up in bindViews and showAdvert.
     */
    override fun getLayoutResId(): Int = R.layout.fragment_main_jxxw


    /**
     * Pauses the slide when it repeats, so the advert stays half out until it is tapped.
     */
    class AdvertAnimatorListener : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {
            animation.pause()
        }

        override fun onAnimationEnd(animation: Animator) {}

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationStart(animation: Animator) {}
    }

    /**
     * The first time the fragment becomes visible, it shows the loading state and starts the first
     * request; later reloads come from pull-to-refresh or from tapping the error layout.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING)
        loadData()
    }

    /**
     * The presenter is created on the first call and reused afterwards. Each call asks for all
     * header sections, which arrive together in handleHomeResult.
     */
    private fun loadData() {
        if (presenter == null) {
            presenter = MainNewsFragmentPresenter(context, this)
        }
        presenter.requestJXXWHomeData(
            "jiaxiu_home_top_channel",
            "jiaxiu_home_top_channel",
            "jiaxiu_home_channel_center",
            "jiaxiu_home_banner"
        )
    }

    /**
     * A null result leaves the bottom carousel showing whatever it held before.
     */
    fun showBottomBanner(bottomBannerResult: NewsContentResult?) {
        bottomBannerResult?.let {
            bottomBanner.bindData(
                mContext,
                it.list,
                102
            )
        }
    }

    /**
     * Builds a new five-column adapter on every call, including the call from
     * handleUserFrequentServiceResult. The grid is shown even when data is null or empty, and then
     * it holds only the trailing entry.
     */
    fun showCommonServices(data: ServiceBeanResult?) {
        rvCommonService.visibility = View.VISIBLE
        val layoutManager = GridLayoutManager(context, 5)
        rvCommonService.layoutManager = layoutManager
        var list: MutableList<NewsItemBean> = mutableListOf()
        if (data != null && data.list != null && data.list.size > 0) {
            for (bean in data.list) {
                val newsItemBean = NewsItemBean()
                newsItemBean.setServiceBean(bean)
                list.add(newsItemBean)
            }
            // At most nine services are kept. For example, 12 services become the first 9 plus the
            // appended entry, so 10 cells fill two rows of five.
            if (list.size > 9) {
                list = list.subList(0, 9)
            }

        }
        list.add(NewsItemBean("more", 102))
        val serviceClassifyAdapter = ServiceAdapter(list)
        // Items whose contentType is 102 open the fixed URL. Any other item opens its serviceBean,
        // and a tap does nothing when that bean is null.
        serviceClassifyAdapter.setOnItemClickListener { _, _, position ->
            val item = serviceClassifyAdapter.getItemOrNull(position)
            item?.let {
                if (it.contentType == 102) {
                    AdvertRouter.openUrl(
                        mContext,
                        "MediaConvergenceXinhua-ykb#/pages/gyAllServices/gyAllServices?showStatusBar=0&hideTopView=1&from=home"
                    )
                } else {
                    item.serviceBean?.let {
                        AdvertRouter.openService(mContext, it)
                    }
                }
            }
        }
        rvCommonService.adapter = serviceClassifyAdapter
    }

    /**
     * The whole channel list is wrapped in a single ChannelHeaderData item, so the adapter
     * receives one entry. A null or empty result hides the row.
     */
    fun showServiceList(channelListResult: ChannelListResult?) {
        if (channelListResult == null || channelListResult.list == null || channelListResult.list.isEmpty()) {
            rvService.visibility = View.GONE
        } else {
            rvService.visibility = View.VISIBLE
            val channelServiceAdapter = ChannelServiceAdapter()
            val channelHeaderData = ChannelHeaderData(
                20003,
                channelListResult.list
            )
            channelServiceAdapter.addData(channelHeaderData)
            rvService.adapter = channelServiceAdapter
        }
    }

    /**
     * Rebuilds the flipper from scratch on each result, so repeated loads do not pile up children.
     * When data is null, the top-news row keeps its previous visibility.
     */
    private fun showTopNews(data: NewsContentResult?) {
        topVF.removeAllViews()
        if (data != null && data.getList() != null && !data.getList().isEmpty()) {
            // Only one listener is kept on an Animation, so each call replaces the listener from
            // the previous load.
            topVF.inAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}

                // When a flip finishes, it cancels any pending flip and starts the marquee on the
                // title now displayed. That marquee's end or complete callback then posts the next
                // flip.
                override fun onAnimationEnd(animation: Animation?) {
                    topVF.stopFlipping()
                    topVF.removeCallbacks(runnable)
                    val child = topVF.getChildAt(topVF.displayedChild)
                    if (child != null) {
                        val tvTitle = child.findViewById<Marquee2TextView>(R.id.tv_title)
                        tvTitle?.startScroll()
                    }
                }

                override fun onAnimationRepeat(animation: Animation?) {}
            })
            val llTopNews = rootView.findViewById<LinearLayout>(R.id.ll_top_news)
            llTopNews.visibility = View.VISIBLE
            val size = data.getList().size
            for (i in 0 until size) {
                val title = data.getList()[i].getTitle(true)
                val view = View.inflate(mContext, R.layout.item_flash_jxxw, null)
                val tvTitle = view.findViewById<Marquee2TextView>(R.id.tv_title)
                tvTitle.setMaxLines(1)
                tvTitle.setText(title)
                tvTitle.setScrollMode(101)
                tvTitle.setOnMarqueeListener(object :
                    Marquee2TextView.MarqueeListener {
                    // With more than one title, the next flip is posted 1.5 seconds after this
                    // title's marquee ends.
                    override fun onMarqueeEnd() {
                        if (data.list.size > 1) {
                            topVF.postDelayed(runnable, 1500)
                        }
                    }

                    // With exactly one title there is nothing to flip to, so the same title
                    // switches scroll mode and scrolls again.
                    override fun onMarqueeComplete() {
                        if (data.list.size > 1) {
                            topVF.postDelayed(runnable, 1500)
                        } else if (data.list.size == 1) {
                            tvTitle.setScrollMode(100)
                            tvTitle.startScroll()
                        }
                    }
                })
                // The index i is captured, so each view opens its own news item.
                view.setOnClickListener {
                    val newsItemBean = data.list.get(i)
                    AdvertRouter.openNews(mContext, newsItemBean)
                }
                topVF.addView(view)
                // Only the first title starts scrolling here, and later titles start from the flip
                // animation listener.
                if (i == 0) {
                    tvTitle.startScroll()
                }
            }
            return
        }
        if (data != null) {
            rootView.findViewById<LinearLayout>(R.id.ll_top_news).visibility = View.GONE
        }
    }

    /**
     * A null result leaves the carousel untouched. The list is bound even when empty, and the
     * LoadingHelper call then depends on whether the list is empty.
     */
    fun showHeadBanner(headBannerResult: NewsContentResult?) {
        headBannerResult?.let {
            headBanner.bindData(mContext, it.list, 101)
            if (it.list.isNullOrEmpty()) {
                LoadingHelper.hide(headBanner)
            } else {
                LoadingHelper.show(headBanner)
            }

        }
    }

    /**
     * Keeps the error layout hidden at first, and a tap on it reruns loadData.
     */
    override fun initErrorLayout() {
        emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT)
        emptyLayout.setOnLayoutClickListener { loadData() }
    }

    /**
     * Ends the pull-to-refresh state first, then hands each section to its show method in header
     * order. Each method checks for a null section itself.
     */
    override fun handleHomeResult(homeMergeData: MainNewsFragmentPresenter.HomeMergeData) {
        refreshLayout.finishRefresh()
        showHeadBanner(homeMergeData.getHeadBannerResult())
        showTopNews(homeMergeData.getTopNewsResult())
        showServiceList(homeMergeData.getServiceChannelResult())
        showCommonServices(homeMergeData.getCommonServiceResult())
        showBottomBanner(homeMergeData.getBottomBannerResult())
        val rlChannelContainer = rootView.findViewById<View>(R.id.rlChannelContainer)
        LoadingHelper.show(rlChannelContainer)
        emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT)
    }


    /**
     * The header indicator bound in bindViews serves as the channel tab host.
     */
    override fun createIndicatorHost(): MagicIndicator {
        return indicator
    }

    /**
     * Reuses the grid builder, so an updated frequent-service list replaces the whole adapter.
     */
    override fun handleUserFrequentServiceResult(serviceList: ServiceBeanResult) {
        showCommonServices(serviceList)
    }

    /**
     * Removes "logo" entries from this tab's nav list, inserts a weather entry at index 0 so it
     * comes first, then hands the config to the title bar and applies the expanded-header light
     * styling.
     */
    override fun initTitleBar() {
        val navList: MutableList<NavListBean>? = styleConfig.footList[footIndex].topNav.navList
        // Entries are removed through the iterator rather than the list, which keeps the iteration
        // valid in Java collections.
        navList?.iterator()?.let {
            while (it.hasNext()) {
                val nav = it.next()
                if (nav != null) {
                    if (nav.toolType == "logo") {
                        it.remove()
                    }
                }
            }
        }

        //增加天气展示
        val weather = NavListBean("weather")
        weather.setIcon("ignore")
        (navList ?: ArrayList()).add(0, weather)
        titleBar.setNavData(styleConfig, footIndex) { v: View, navListBean: NavListBean ->
            onNavItemClick(v, navListBean)
        }
        Glide.with(titleBar.context).asBitmap()
            .load(R.mipmap.main_icon_search_white)
            .into(titleBar.ivSearch)

        jxMe = titleBar.ivMine
        if (UserManager.getInstance().isLogin()) {
            jxMe.setColorFilter(Color.TRANSPARENT)
        } else {
            jxMe.setColorFilter(Color.WHITE)
        }

        titleBar.ivLeft.setColorFilter(Color.WHITE)
        titleBar.ivMore.setColorFilter(Color.WHITE)
        titleBar.tvSearch.setTextColor(Color.WHITE)
        titleBar.tvSearch.setText(titleBar.context.getString(R.string.input_key_search_jx))
        titleBar.searchLayout.setBackgroundResource(R.drawable.shape_nav_top_search_bg_corner8_white40)


        // The more button turns its icon 45 degrees and shows the shared popup anchored below the
        // icon.
        titleBar.rlMore.let {
            it.visibility = View.VISIBLE
            titleBar.ivMore.visibility = View.VISIBLE
            titleBar.ivMore.setImageDrawable(
                ContextCompat.getDrawable(
                    it.context,
                    R.drawable.ic_tool_more_jxxw
                )
            )
            it.setOnClickListener { _ ->
                titleBar.ivMore.animate().rotation(45f)
                if (channelPopupWindow == null) {
                    channelPopupWindow = ChannelPopupWindow(it.context)
                    channelPopupWindow!!.setOutSideDismiss(true)
                    channelPopupWindow!!.setBackgroundColor(
                        ContextCompat.getColor(
                            channelPopupWindow!!.context,
                            R.color.trans
                        )
                    )
                    // 弹窗关闭后把"更多"图标转回原位
                    channelPopupWindow!!.setOnDismissListener {
                        titleBar.ivMore.animate().rotation(0f)
                    }
                }
                channelPopupWindow?.showPopupWindow(titleBar.ivMore)
            }
        }

    }

    /**
     * The adapter returns no indicator, so the tabs show selection only through the title colours.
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
                val clipPagerTitleView = MainChannelTitleView(context)
                clipPagerTitleView.setTextSize(16f)
                clipPagerTitleView.setNormalColor(Color.BLACK)
                // Under the white theme the selected title is white, and otherwise it uses the
                // cached theme colour.
                clipPagerTitleView.setSelectedColor(if (AppThemeInstance.getInstance().isWhiteTheme()) Color.WHITE else themeColor)
                clipPagerTitleView.setText(titleList[index])
                clipPagerTitleView.setNeedBold(true)
                // The false argument switches off smooth scrolling, so a tap jumps straight to the
                // page.
                clipPagerTitleView.setOnClickListener { _ ->
                    viewPager.setCurrentItem(
                        index,
                        false
                    )
                }
                return clipPagerTitleView
            }
        }
    }

    /**
     * Sets contentType to 1 on the caller's bean before the base class builds the page. A null
     * bean passes through unchanged.
     */
    override fun getChannelFragment(channelBean: ChannelBean?): Fragment {
        channelBean?.contentType = 1
        return super.getChannelFragment(channelBean)
    }

    override fun onTabSelected(tabPos: Int) {
        super.onTabSelected(tabPos)
        currentPagePosition = tabPos
    }

    /**
     * Hides the title bar divider on every page scroll callback.
     */
    override fun onChannelPageScrolled(position: Int) {
        super.onChannelPageScrolled(position)
        titleBar.vLine.visibility = View.GONE
    }

    /**
     * Hides the floating advert on any page other than the one recorded by onTabSelected. Nothing
     * happens until an advert exists and popData is set.
     */
    override fun onChannelPageSelected(position: Int) {
        super.onChannelPageSelected(position)

        //不是当前页 隐藏广告
        if (popData != null && advertView != null) {
            advertView!!.visibility =
                if (position == currentPagePosition) View.VISIBLE else View.GONE
        }
    }

    /**
     * Delivered on the main thread, because showAdvert adds views and listeners.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleFloatNews(floatEvent: FloatEvent) {
        popData = floatEvent.bean
        // This is a sticky event, so it is delivered again on registration. When it carries no
        // bean, the first float advert of the first channel is used. With no channels or no adverts,
        // nothing is shown.
        if (popData == null && channelList.size > 0) {
            val advertList = PopAdvertUtils.getInstance().getFloatDataList(channelList[0].id)
            if (!advertList.isNullOrEmpty()) {
                popData = advertList[0]
            }
        }
        if (popData != null) {
            showAdvert(popData!!)
        }
    }

    /**
     * 悬浮广告
     */
    private fun showAdvert(dataBean: PopDataBean) {
        // Each call inflates a fresh advert view, and advertView and the click handler are rebound
        // to the new data.
        val inflate =
            View.inflate(mContext, R.layout.layout_news_advert, null)
        advertView = inflate.findViewById<View>(R.id.cl_advert)
        val ivNews = inflate.findViewById<ImageView>(R.id.iv_news)
        ImageLoader2.loadImage(
            0,
            mContext, ivNews,
            dataBean.getFloatUrl()
        )

        // Pins the advert to the bottom-end corner of the container, 100dp above the bottom edge.
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE)
        layoutParams.bottomMargin = SizeUtils.dp2px(100f)
        // Only one advert is kept. An earlier one is found by its id and removed before the new
        // one is added.
        val oldAdvert = rlRootView.findViewById<View>(R.id.cl_advert)
        if (oldAdvert != null) {
            rlRootView.removeView(oldAdvert)
        }
        rlRootView.addView(inflate, layoutParams)
        // Closing hides the view and sets popData to null, so onChannelPageSelected will not show
        // it again until the next FloatEvent.
        rlRootView.findViewById<View>(R.id.iv_news_close).setOnClickListener { _ ->
            advertView?.visibility = View.GONE
            advertView?.setOnTouchListener(null)
            popData = null
        }
        ViewClickBinder.bindClick(
            advertView
        ) {
            // A tap while the advert is paused half out resumes the reverse half of the slide and
            // clears the flag. Otherwise the tap opens the advert.
            if (advertAnimating) {
                advertAnimator?.resume()
                advertAnimating = false
            } else {
                AdvertRouter.openAdvert(mContext, dataBean)
            }
        }
        // The listener of an earlier advert is replaced.
        appBarLayout.removeOnOffsetChangedListener(advertOffsetListener)
        // Fires on any non-zero header offset while the advert is visible and not already sliding.
        advertOffsetListener = AppBarLayout.OnOffsetChangedListener { _, offset ->
            if (!advertAnimating && kotlin.math.abs(offset) > 0 && advertView!!.visibility == View.VISIBLE) {
                val right = advertView!!.right
                val advertViewWidth = right - advertView!!.left
                // Slides by half the advert width. For example, a width of 120px gives a
                // translationX that runs from 0 to 60.
                val pvhTranslateX = PropertyValuesHolder.ofFloat(
                    "translationX",
                    0f, (advertViewWidth / 2).toFloat()
                )
                advertAnimator =
                    ObjectAnimator.ofPropertyValuesHolder(advertView, pvhTranslateX)
                        .setDuration(500)
                // The REVERSE mode with one repeat makes a 500ms slide out followed by a slide
                // back. AdvertAnimatorListener pauses at the repeat, so the advert waits half out
                // until it is tapped.
                advertAnimator!!.repeatMode = ValueAnimator.REVERSE
                advertAnimator!!.repeatCount = 1
                advertAnimator!!.interpolator = AccelerateDecelerateInterpolator()
                advertAnimator!!.start()
                advertAnimator!!.addListener(AdvertAnimatorListener())
                // The listener above pauses the advert half out; a tap resumes it and clears this
                // flag. Until then, further scrolling does not replay the slide.
                advertAnimating = true
            }
        }
        appBarLayout.addOnOffsetChangedListener(advertOffsetListener)
    }


    /**
     * The header is expanded first, and pull-to-refresh starts 20ms later. This happens only while
     * this fragment is visible, and its parent fragment, if there is one, must also be visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshEvent(refreshEvent: RefreshEvent) {
        if (viewCreated && isVisible && userVisibleHint) {
            val parentFragment = this.parentFragment
            if (parentFragment != null && parentFragment.userVisibleHint) {
                appBarLayout.setExpanded(true)
                refreshLayout.postDelayed({ refreshLayout.autoRefresh() }, 20L)
            } else if (parentFragment == null) {
                appBarLayout.setExpanded(true)
                refreshLayout.postDelayed({ refreshLayout.autoRefresh() }, 20L)
            }
        }
    }

    /**
     * Reloads the frequent services only when the event reports an edit. The grid is redrawn in
     * handleUserFrequentServiceResult when that result is delivered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleServiceEditor(jxxwServiceEditorEvent: JxxwServiceEditorEvent) {
        if (jxxwServiceEditorEvent.editor) {
            presenter.requestJXXWUserFrequentService()
        }
    }


    /**
     * Reapplies the mine-icon tint from initTitleBar after the base class handles the login
     * change.
     */
    override fun onLoginChangedEvent(loginSuccessEvent: LoginSuccessEvent) {
        super.onLoginChangedEvent(loginSuccessEvent)
        if (UserManager.getInstance().isLogin()) {
            jxMe.setColorFilter(Color.TRANSPARENT)
        } else {
            jxMe.setColorFilter(Color.WHITE)
        }
    }

}
