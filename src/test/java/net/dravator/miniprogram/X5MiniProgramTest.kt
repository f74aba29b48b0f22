/*
 * Drives the mini-program web view and its capsule navigation bar inside a Robolectric
 * AppCompatActivity. The first test loads a mini-program code URL and checks that an intro dialog
 * holds the page until it is dismissed. It then checks that a second URL with the same code loads
 * with no dialog, and that a load blocked in awaitAndLoad is released when the view is destroyed.
 * The second test reads an app bean from the stub data and applies a theme to the bar. It then
 * checks the title colour, the hidden more button, the share info, the home callback, and that
 * close finishes the activity.
 */
package net.dravator.miniprogram

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.dravator.basic.core.widget.web.miniprogram.AppBean
import com.dravator.basic.core.widget.web.miniprogram.MiniProgramNavBar
import com.dravator.basic.core.widget.web.miniprogram.X5MiniProgramWebView
import net.dravator.miniprogram.beans.MPAppBean
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class X5MiniProgramTest : MiniTest() {
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh, fully set-up host
     * activity.
     */
    private val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Null while no DialogFragment is attached; the tests use it to tell whether the intro dialog
     * is showing.
     */
    private fun infoDialog() = host.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()

    @Test
    fun introDialogHoldsThePageOnceAndLaterUrlsLoad() {
        val webView = X5MiniProgramWebView(host)
        host.setContentView(webView)
        var started: String? = null
        webView.setMiniProgramPageStartListener { started = it.appName }
        webView.loadUrl("MediaConvergenceXinhua-ykb#/pages/home/index")

        waitFor("intro dialog") { infoDialog() != null }
        assertEquals("一卡办", started)
        // The pause gives any early load time to surface, so the null url below shows the dialog
        // is really holding the page.
        Thread.sleep(200)
        assertNull(webView.url)

        infoDialog()!!.dismiss()
        waitFor("entry page") { webView.url != null }
        // The entry page is a local file under the code's mini-program folder, and the hash route
        // of the requested URL is kept.
        assertTrue(webView.url!!.matches(Regex("file://.*/miniprogram/ykb/1.0.0/index.html#/pages/home/index")))

        // The intro shows once per code; a second mini-program URL loads at once (the latch is spent).
        webView.loadUrl("MediaConvergenceXinhua-ykb#/pages/mine/index")
        waitFor("second page") { webView.url!!.endsWith("#/pages/mine/index") }
        assertNull(infoDialog())

        // A page still waiting for its intro stops waiting when the view is destroyed.
        val others = Thread.getAllStackTraces().keys
        // Threads that already existed are subtracted, so this is true only while a thread started
        // since then has awaitAndLoad on its stack.
        val waiting = { (Thread.getAllStackTraces().keys - others).any { t -> t.stackTrace.any { it.methodName == "awaitAndLoad" } } }
        // Uses a code not yet introduced, so a page load starts waiting in awaitAndLoad for this
        // dialog.
        webView.showInfoDialog(host, Gson().fromJson("{\"code\":\"intro\",\"introduction\":\"介绍\"}", AppBean::class.java))
        waitFor("waiting page") { waiting() }
        webView.destroy()
        waitFor("released page") { !waiting() }
    }

    @Test
    fun capsuleBarThemesSharesAndGoesHome() {
        val bean = Gson().fromJson(StubServer.data("miniprogram/app_ykb.json"), MPAppBean::class.java)
        val bar = MiniProgramNavBar(host)
        host.setContentView(bar)
        bar.appBean = bean
        // With this theme and these flags, the title text turns white and the more button is
        // hidden.
        bar.applyTheme(2, false, false, true, false)
        assertEquals(Color.WHITE, bar.findViewById<TextView>(com.dravator.basic.core.R.id.titleText).currentTextColor)
        assertEquals(View.GONE, bar.findViewById<View>(com.dravator.basic.core.R.id.rightMore).visibility)
        // Share info is built from the app bean set above; its title equals the app name reported
        // in the first test.
        assertEquals(55, bar.getShareInfo()!!.type)
        assertEquals("一卡办", bar.getShareInfo()!!.shareTitle)

        var home: String? = null
        bar.setHomeClickListener { home = it }
        bar.findViewById<View>(com.dravator.basic.core.R.id.leftHome).performClick()
        // The home callback arrives asynchronously with a URL ending in the app's index.html,
        // hence the wait.
        waitFor("home url") { home != null }
        assertTrue(home!!.endsWith("/index.html"))
        bar.findViewById<View>(com.dravator.basic.core.R.id.rightClose).performClick()
        // Close finishes the hosting activity.
        waitFor("finish") { host.isFinishing }
    }
}
