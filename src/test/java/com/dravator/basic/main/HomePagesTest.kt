package com.dravator.basic.main

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper
import androidx.recyclerview.widget.RecyclerView
import com.dravator.basic.core.base.BaseWebViewFragment
import com.dravator.basic.dao.model.others.WebBean
import com.dravator.basic.dao.model.response.ChannelBean
import com.dravator.basic.main.activity.MainActivity
import com.dravator.basic.main.fragment.MainFragment
import com.dravator.basic.main.fragment.MainJXXWFragment
import com.dravator.basic.main.fragment.MainSHSJFragment
import com.dravator.basic.main.fragment.UrlChannelFragment
import com.dravator.basic.main.guide.UrlActivity
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import km.ChannelServiceAdapter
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
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomePagesTest : MainTest() {
    private val app = RuntimeEnvironment.getApplication()

    /** The launcher shows the footer of the server's site config; the home of footer [index] is shown. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : MainFragment> home(index: Int): T {
        val main = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName))
            .setup().get()
        val footer = main.findViewById<ViewGroup>(R.id.main_footer)
        waitFor("footer") { footer.childCount == 4 }
        if (index > 0) footer.getChildAt(index).performClick()
        val page = main.supportFragmentManager.fragments.filterIsInstance<MainFragment>().last() as T
        assertEquals(index, page.footIndex)
        waitFor("home content") { page.titleList.isNotEmpty() && page.emptyLayout.errorState == 4 }
        return page
    }

    private fun startedWebUrl(): String? =
        shadowOf(app).nextStartedActivity?.getParcelableExtra<WebBean>("web_bean")?.url

    @Test
    fun jxxwHomeShowsTheServersContent() {
        val page = home<MainJXXWFragment>(0)
        assertEquals(listOf("头条", "本地", "生活服务"), page.titleList)
        val view = page.requireView()
        assertEquals(3, view.findViewById<ViewFlipper>(R.id.top_vf).childCount)
        assertEquals(4, (view.findViewById<RecyclerView>(R.id.rv_service).adapter as ChannelServiceAdapter).data[0].itemData.size)
        // 12 frequent services: 9 and "more"
        assertEquals(10, view.findViewById<RecyclerView>(R.id.rv_common_service).adapter!!.itemCount)
        // The link channel is a web page that knows its channel.
        assertEquals("jx_life_web", page.fragmentList[2].requireArguments().getParcelable<ChannelBean>("channel")!!.id)
        assertTrue(page.fragmentList[2] is UrlChannelFragment)
        waitFor("float advert of the first channel") { page.rlRootView.findViewById<View>(R.id.cl_advert) != null }
    }

    @Test
    fun navToolsLeadWhereTheCodeSendsThem() {
        val page = home<MainJXXWFragment>(0)
        page.titleBar.searchLayout.performClick()
        assertTrue(startedWebUrl()!!.endsWith("/pages/search.html"))
        page.titleBar.ivMine.performClick()
        assertEquals("login.LoginActivity", shadowOf(app).nextStartedActivity.component!!.className)
        page.titleBar.ivRight.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("暂不支持扫一扫", ShadowToast.getTextOfLatestToast())
        page.titleBar.rlMore.performClick()
        assertTrue(shadowOf(app).latestPopupWindow.isShowing)
    }

    /** After a slide the advert waits half out: the first tap brings it back, the next one opens it. */
    @Test
    fun floatAdvertTapAfterAScrollBringsItBackFirst() {
        val page = home<MainJXXWFragment>(0)
        waitFor("float advert") { page.rlRootView.findViewById<View>(R.id.cl_advert) != null }
        val advert = page.rlRootView.findViewById<View>(R.id.cl_advert)
        page.requireView().findViewById<AppBarLayout>(R.id.appbar_layout).setExpanded(false, false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(advert.translationX > 0)
        advert.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(0f, advert.translationX)
        advert.performClick()
        assertTrue(startedWebUrl()!!.endsWith("/pages/activity.html"))
    }

    @Test
    fun shsjHomeShowsItsSectionsAndRefreshesTheCurrentPage() {
        val page = home<MainSHSJFragment>(1)
        assertEquals(listOf("便民", "生活资讯"), page.titleList)
        assertEquals(listOf(20026, 20019), page.headerListAdapter!!.data.map { it.type })
        val link = page.fragmentList[0] as BaseWebViewFragment
        waitFor("link channel loaded") { link.webView?.url != null }
        val reloads = shadowOf(link.webView.view as android.webkit.WebView).reloadInvocations
        page.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        waitFor("page reloaded") { shadowOf(link.webView.view as android.webkit.WebView).reloadInvocations > reloads }
        assertNotNull(page.rlRootView.findViewById<View>(R.id.cl_advert))
    }
}
