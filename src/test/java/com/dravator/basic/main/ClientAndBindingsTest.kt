/*
 * Extends MainTest, which gives each test a local server and waitFor. The first test opens the O2O
 * page through its ARouter route, builds the activity from the intent Robolectric recorded, and
 * follows the WebClientFragment page through loading, page statistics, the WebPageManager
 * registry, the title bar, pause and destroy. The second inflates three generated bindings and
 * checks that each finds one of its views.
 */
package com.dravator.basic.main

import android.view.LayoutInflater
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.dravator.basic.common.utils.AppStatisticUtils
import com.dravator.basic.core.o2o.O2OClientActivity
import com.dravator.basic.main.databinding.FragmentMainNewsHuizhouBinding
import com.dravator.basic.main.databinding.FragmentMainPzhBinding
import com.dravator.basic.main.databinding.FragmentShortVideoFullscreenBinding
import com.dravator.module_uar.bean.param.PageInfoBean
import com.google.gson.Gson
import client.WebClientFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import webpage.WebPageManager

@RunWith(RobolectricTestRunner::class)
class ClientAndBindingsTest : MainTest() {
    private val app = RuntimeEnvironment.getApplication()

    /** The O2O page in WebClientFragment: title from the page, page statistics, the page registry in step with resume and pause. */
    @Test
    fun o2oClientShowsItsPageAndTracksIt() {
        val url = "http://127.0.0.1:18080/pages/o2o.html"
        // The page id and page name in this bean are the keys the statistics and registry checks
        // below look up.
        val info = Gson().fromJson("""{"pageId":"o2o-home","pageName":"到家服务"}""", PageInfoBean::class.java)
        // Under Robolectric, navigation only records the intent; the next line takes it and the
        // activity is built from it by hand.
        ARouter.getInstance().build("/core/activity/O2OClientActivity").withString("KEY_O2O_URL", url)
            .withParcelable("page_info", info).withBoolean("KEY_JUDGE", false).navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        val controller = Robolectric.buildActivity(O2OClientActivity::class.java, intent).setup()
        val page = controller.get().fragment as WebClientFragment
        // Waits until the fragment's web view holds the requested url.
        waitFor("page") { page.webView.url == url }
        waitFor("statistics and registry") {
            AppStatisticUtils.getInstance().isTrackedPage("o2o-home") && WebPageManager.getInstance().isIntercept("到家服务")
        }
        // No page runs to report a title, so the title callback is called directly on the
        // WebChromeClient the shadow holds.
        shadowOf(page.webView.view as android.webkit.WebView).webChromeClient.onReceivedTitle(page.webView.view as android.webkit.WebView, "到家服务")
        assertEquals("到家服务", controller.get().findViewById<TextView>(R.id.tv_title).text.toString())
        controller.pause()
        // Pausing removes the page name from the registry; page tracking is ended only after stop
        // and destroy, as the last assertion checks.
        waitFor("paused") { !WebPageManager.getInstance().isIntercept("到家服务") }
        controller.stop().destroy()
        assertFalse(AppStatisticUtils.getInstance().isTrackedPage("o2o-home"))
    }

    /** The three bindings find their views in their layouts. */
    @Test
    fun bindingsServeTheirViews() {
        // The inflater comes from a set-up AppCompatActivity, so the layouts inflate under that
        // activity's theme.
        val inflater = LayoutInflater.from(Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get())
        assertNotNull(FragmentMainPzhBinding.inflate(inflater).customTitleBar)
        assertNotNull(FragmentMainNewsHuizhouBinding.inflate(inflater).viewPager)
        assertNotNull(FragmentShortVideoFullscreenBinding.inflate(inflater).rewardRing)
    }
}
