/*
 * Drives MainActivity's home pages, launched as from the launcher, against a local server. home()
 * waits for the four footer items, switches to the asked footer tab, and waits until the page has
 * channel titles and its empty layout has reached state 4. The tests check the content built from
 * the server's config, where the title bar tools lead (search, login, scan with the camera
 * granted, more menu), channel pages opened from a service row, the float advert's slide back, and
 * the second home's sections and refresh. Started pages are read from Robolectric's record of
 * started intents, web pages from their "web_bean" extra.
 */
package com.dravator.basic.main

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.dravator.basic.common.service.ScanService
import com.dravator.basic.common.widget.EmptyLayout
import com.dravator.basic.core.base.BaseWebViewFragment
import com.dravator.basic.dao.model.others.WebBean
import com.dravator.basic.dao.model.response.ChannelBean
import com.dravator.basic.main.activity.ChannelActivity
import com.dravator.basic.main.activity.MainActivity
import com.dravator.basic.main.fragment.MainFragment
import com.dravator.basic.main.fragment.MainJXXWFragment
import com.dravator.basic.main.fragment.MainSHSJFragment
import com.dravator.basic.main.fragment.UrlChannelFragment
import com.dravator.basic.main.guide.UrlActivity
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import km.ChannelServiceAdapter
import news.BaseNewsListFragment
import news.FirstNewsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomePagesTest : MainTest() {
    private val app = RuntimeEnvironment.getApplication()

    /** The launcher shows the footer of the server's site config; the home of footer [index] is shown. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : MainFragment> home(index: Int): T {
        // Each call builds a new MainActivity.
        val main = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName))
            .setup().get()
        val footer = main.findViewById<ViewGroup>(R.id.main_footer)
        waitFor("footer") { footer.childCount == 4 }
        // Footer 0 is shown on launch; other homes need a click on their footer item.
        if (index > 0) footer.getChildAt(index).performClick()
        // Takes the last MainFragment the manager lists as the shown home; the footIndex check
        // below confirms it.
        val page = main.supportFragmentManager.fragments.filterIsInstance<MainFragment>().last() as T
        assertEquals(index, page.footIndex)
        waitFor("home content") { page.titleList.isNotEmpty() && page.emptyLayout.errorState == 4 }
        return page
    }

    /**
     * Takes the next recorded start, so each call uses up one. Null when nothing was started or it
     * carries no web bean.
     */
    private fun startedWebUrl(): String? =
        shadowOf(app).nextStartedActivity?.getParcelableExtra<WebBean>("web_bean")?.url

    @Test
    fun jxxwHomeShowsTheServersContent() {
        val page = home<MainJXXWFragment>(0)
        assertEquals(listOf("头条", "本地", "生活服务"), page.titleList)
        val view = page.requireView()
        assertEquals(3, view.findViewById<ViewFlipper>(R.id.top_vf).childCount)
        // The first service row holds 4 services.
        assertEquals(4, (view.findViewById<RecyclerView>(R.id.rv_service).adapter as ChannelServiceAdapter).data[0].itemData.size)
        // 12 frequent services: 9 and "more"
        assertEquals(10, view.findViewById<RecyclerView>(R.id.rv_common_service).adapter!!.itemCount)
        // The link channel is a web page that knows its channel.
        assertEquals("jx_life_web", page.fragmentList[2].requireArguments().getParcelable<ChannelBean>("channel")!!.id)
        // The third channel is a link channel, shown by UrlChannelFragment.
        assertTrue(page.fragmentList[2] is UrlChannelFragment)
        waitFor("float advert of the first channel") { page.rlRootView.findViewById<View>(R.id.cl_advert) != null }
    }

    @Test
    fun navToolsLeadWhereTheCodeSendsThem() {
        val page = home<MainJXXWFragment>(0)
        page.titleBar.searchLayout.performClick()
        // Search opens a web page.
        assertTrue(startedWebUrl()!!.endsWith("/pages/search.html"))
        page.titleBar.ivMine.performClick()
        // MainTest signs the user out, so the mine icon opens the login page.
        assertEquals("login.LoginActivity", shadowOf(app).nextStartedActivity.component!!.className)
        // Scan: the camera is granted, the code in its photo opens as a web page.
        page.titleBar.ivRight.performClick()
        val activity = page.requireActivity()
        val asked = shadowOf(activity).lastRequestedPermission
        // Answers the permission request the scan icon made as granted, which goes on to start the
        // camera.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val camera = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        // Makes a QR bitmap of a page url through ScanService and returns it as the camera's
        // "data" extra; the url read from it opens as a web page.
        val code = ARouter.getInstance().navigation(ScanService::class.java).createQrBitmap(app, "http://127.0.0.1:18080/pages/service.html", 200, 200, null)
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, Intent().putExtra("data", code))
        assertEquals("http://127.0.0.1:18080/pages/service.html", startedWebUrl())
        page.titleBar.rlMore.performClick()
        // The more icon shows a popup window.
        assertTrue(shadowOf(app).latestPopupWindow.isShowing)
    }

    /**
     * Only the home's first channel is the home page; the others, and a service channel opened from
     * the home, show just their channel's rows (the empty state when there are none), with back.
     */
    @Test
    fun serviceChannelOpensTheChannelPage() {
        val page = home<MainJXXWFragment>(0)
        // The first channel uses FirstNewsFragment and the second the plain BaseNewsListFragment.
        assertEquals(listOf(FirstNewsFragment::class.java, BaseNewsListFragment::class.java), page.fragmentList.take(2).map { it.javaClass })
        val row = page.requireView().findViewById<RecyclerView>(R.id.rv_service).findViewHolderForAdapterPosition(0)!!.itemView
        // Clicks a cell in the first service row, builds the ChannelActivity that click started,
        // and returns it with its news fragment; single() throws unless there is exactly one.
        fun open(cell: Int): Pair<ChannelActivity, BaseNewsListFragment> {
            row.findViewById<ViewGroup>(R.id.ll_channels).getChildAt(cell).performClick()
            val channel = launchStarted<ChannelActivity>()
            return channel to channel.supportFragmentManager.fragments.filterIsInstance<BaseNewsListFragment>().single()
        }
        val (channel, news) = open(0)
        // The first cell's channel has 2 rows and hides the empty layout.
        waitFor("channel rows") { news.adapter.data.size == 2 && news.viewBinding.emptyView.errorState == EmptyLayout.HIDE_LAYOUT }
        assertEquals(BaseNewsListFragment::class.java, news.javaClass)
        // A channel page has neither of the home's header adapters.
        assertEquals(0, news.headerAdapter.itemCount + news.topHeaderAdapter.itemCount)
        assertEquals("政务", (channel.titleBar.getChildAt(1) as TextView).text.toString())
        // Title bar child 0 is the back button; the channel activity finishes.
        channel.titleBar.getChildAt(0).performClick()
        assertTrue(channel.isFinishing)
        val (_, empty) = open(1)
        // The second cell's channel has no rows and shows the NODATA state.
        waitFor("empty channel") { empty.viewBinding.emptyView.errorState == EmptyLayout.NODATA }
    }

    /** After a slide the advert waits half out: the first tap brings it back, the next one opens it. */
    @Test
    fun floatAdvertTapAfterAScrollBringsItBackFirst() {
        val page = home<MainJXXWFragment>(0)
        waitFor("float advert") { page.rlRootView.findViewById<View>(R.id.cl_advert) != null }
        val advert = page.rlRootView.findViewById<View>(R.id.cl_advert)
        // Images still loading would lay the header out again after the tap, and each layout of the
        // collapsed header slides the advert anew: let them finish first.
        val settled = System.currentTimeMillis() + 1000
        waitFor("images loaded") { System.currentTimeMillis() > settled }
        // Collapsing the app bar without animation slides the advert partly out, which the next
        // assertion sees as a positive translationX.
        page.requireView().findViewById<AppBarLayout>(R.id.appbar_layout).setExpanded(false, false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(advert.translationX > 0)
        advert.performClick()
        // Idling lets the slide back finish; the first tap starts no activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(0f, advert.translationX)
        // Once the advert is back, a tap opens its activity page.
        advert.performClick()
        assertTrue(startedWebUrl()!!.endsWith("/pages/activity.html"))
    }

    @Test
    fun shsjHomeShowsItsSectionsAndRefreshesTheCurrentPage() {
        val page = home<MainSHSJFragment>(1)
        assertEquals(listOf("便民", "生活资讯"), page.titleList)
        // The header adapter holds the server's sections in this order.
        assertEquals(listOf(20026, 20019), page.headerListAdapter!!.data.map { it.type })
        val link = page.fragmentList[0] as BaseWebViewFragment
        waitFor("link channel loaded") { link.webView?.url != null }
        // The reload count before the pull-down; refreshing the home must reload the current link
        // channel's web page.
        val reloads = shadowOf(link.webView.view as android.webkit.WebView).reloadInvocations
        page.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        waitFor("page reloaded") { shadowOf(link.webView.view as android.webkit.WebView).reloadInvocations > reloads }
        val advert = page.rlRootView.findViewById<View>(R.id.cl_advert)
        // a closed float advert stays closed when the pager comes to rest
        page.rlRootView.findViewById<View>(R.id.iv_news_close).performClick()
        // Reports the pager as at rest, the moment a closed advert must not reappear.
        page.onPageScrollState(ViewPager.SCROLL_STATE_IDLE)
        assertEquals(View.GONE, advert.visibility)
    }
}
