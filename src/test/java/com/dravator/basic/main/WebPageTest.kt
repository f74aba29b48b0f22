/*
 * Robolectric tests drive the web-page screen reached through the "/main/url" route. Each test
 * puts a WebBean on the route, launches the UrlActivity that ARouter recorded as started, and
 * works on its UrlFragment. Assertions read the shadow of the platform WebView behind
 * page.webView: its last evaluated JavaScript and callback, its goBack and reload counts, and its
 * error client. They also read the shadow application's queue of started activities. The tests
 * share the default preferences, the UserManager user, the default EventBus and the page records
 * queried through DensityUtils, so retryEventsAndVisits signs the user out again at its end.
 */
package com.dravator.basic.main

import android.content.DialogInterface
import android.content.Intent
import android.preference.PreferenceManager
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.dravator.basic.common.utils.AppInfoUtils
import com.dravator.basic.common.utils.DensityUtils
import com.dravator.basic.dao.model.events.LoadUrlEvent
import com.dravator.basic.dao.model.events.RefreshEvent
import com.dravator.basic.dao.model.response.user.UserInfoBean
import com.google.gson.Gson
import account.UserManager
import stubserver.StubServer
import com.dravator.basic.dao.model.events.RefreshUrlEvent
import com.dravator.basic.dao.model.others.WebBean
import com.dravator.basic.dao.utils.BrandChecks
import com.dravator.basic.main.fragment.UrlFragment
import com.dravator.basic.main.guide.UrlActivity
import com.umeng.socialize.bean.SHARE_MEDIA
import dialog.TipDialog
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import statistics.PageRecord

@RunWith(RobolectricTestRunner::class)
class WebPageTest : MainTest() {
    /**
     * The routes navigate with this application context, so each start lands in its shadow's
     * queue, where launchStarted and peekNextStartedActivity find it.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Every page URL in these tests is built by appending a file name and query parameters to this
     * local base.
     */
    private val pages = "http://127.0.0.1:18080/pages"

    /** Opens /main/url as the app does; the page is the UrlFragment of the started UrlActivity. */
    private fun open(bean: WebBean, htmlTitle: Boolean = false): UrlFragment {
        // The route only records the start. launchStarted builds the activity, the fragment is
        // taken as the first one, and the wait for a non-null URL means callers always get a page
        // that has begun loading.
        ARouter.getInstance().build("/main/url").withParcelable("web_bean", bean).withBoolean("getHtmlTitle", htmlTitle).navigation(app)
        val page = launchStarted<UrlActivity>().supportFragmentManager.fragments[0] as UrlFragment
        waitFor("page loaded") { page.webView.url != null }
        return page
    }

    /**
     * The cast gives the platform WebView, so that shadowOf returns the ShadowWebView with its
     * recorded calls.
     */
    private fun UrlFragment.system() = webView.view as android.webkit.WebView

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both read as hidden.
     */
    private fun visible(view: View) = view.visibility == View.VISIBLE

    /** Title bar from the type, then from the URL's parameters (also after "#/...?"); share with the page's data; back and close. */
    @Test
    fun webPageLoadsWithItsBarsAndShares() {
        // The page is opened only after loadSiteInfo has called back, so that the site
        // configuration is in place first.
        var loaded = false
        BrandChecks.loadSiteInfo(app) { loaded = true }
        waitFor("site config") { loaded }
        // With hideCloseButton=1 in the query, the asserts below expect rightButton to be hidden
        // while leftButton and shareButton stay visible.
        val url = "$pages/service.html?hideCloseButton=1"
        val page = open(WebBean(4, "服务大厅", url))
        assertEquals(url, page.webView.url)
        assertEquals("服务大厅", page.titleView.text.toString())
        assertTrue(visible(page.leftButton) && visible(page.shareButton))
        assertFalse(visible(page.rightButton))

        page.shareButton.performClick()
        // A tap on share asks the page for getShareParams. The test answers the callback with the
        // JSON the page would return, and the share text becomes title, description and link
        // joined by newlines.
        assertEquals("javascript:getShareParams()", shadowOf(page.system()).lastEvaluatedJavascript)
        shadowOf(page.system()).lastEvaluatedJavascriptCallback
            .onReceiveValue("""{"shareLink":"$url","shareTitle":"服务大厅","description":"常用服务"}""")
        waitFor("share panel") { shadowOf(app).peekNextStartedActivity() != null }
        val share = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("服务大厅\n常用服务\n$url", share.getStringExtra(Intent.EXTRA_TEXT))
        // A WeChat share success is told to the page.
        page.shareListener.onResult(SHARE_MEDIA.WEIXIN)
        assertEquals("javascript:shareSuccessCallback()", shadowOf(page.system()).lastEvaluatedJavascript)

        // While the WebView can go back, the back press calls goBack once and leaves the activity
        // running.
        shadowOf(page.system()).setCanGoBack(true)
        page.requireActivity().onBackPressed()
        assertEquals(1, shadowOf(page.system()).goBackInvocations)
        assertFalse(page.requireActivity().isFinishing)

        // Type 1 with a null title, and hideTopView=1 placed after the "#/home?" fragment, still
        // hides the whole title bar. On this fresh page leftButton then finishes the activity.
        val hidden = open(WebBean(1, null, "$pages/life.html#/home?hideTopView=1"))
        assertFalse(visible(hidden.titleBarLayout))
        hidden.leftButton.performClick()
        assertTrue(hidden.requireActivity().isFinishing)
    }

    /** The third-party consent asks once per URL; its privacy link probes and opens the policy; declining closes. */
    @Test
    fun consentIsAskedOncePerUrl() {
        // show_attention=1 makes the page open a TipDialog before anything else.
        val url = "$pages/life.html?show_attention=1"
        open(WebBean(4, "生活服务", url))
        val dialog = ShadowDialog.getLatestDialog() as TipDialog
        assertTrue(dialog.isShowing)
        val text = dialog.contentView.text as Spanned
        // The first ClickableSpan in the dialog text starts a page whose WebBean has type 13 and
        // the policy URL.
        text.getSpans(0, text.length, ClickableSpan::class.java)[0].onClick(dialog.contentView)
        waitFor("privacy page") { shadowOf(app).peekNextStartedActivity() != null }
        val policy = shadowOf(app).nextStartedActivity.getParcelableExtra<WebBean>("web_bean")!!
        assertEquals("https://app.client-a.example/html/privacyStatement.html" to 13, policy.url to policy.type)
        // Confirming records consent for this URL. Reopening the same URL shows no new dialog, so
        // getLatestDialog still returns this one.
        dialog.findViewById<View>(R.id.tv_confirm).performClick()

        open(WebBean(4, "生活服务", url))
        assertEquals(dialog, ShadowDialog.getLatestDialog())

        // Appending "&from=home" makes a different URL, so consent is asked again. Cancelling it
        // finishes that activity.
        val other = open(WebBean(4, "生活服务", "$url&from=home"))
        (ShadowDialog.getLatestDialog() as TipDialog).findViewById<View>(R.id.tv_cancel).performClick()
        assertTrue(other.requireActivity().isFinishing)
    }

    /** The privacy page (type 13) offers to withdraw consent, which clears this version's flag. */
    @Test
    fun privacyConsentCanBeWithdrawn() {
        // The second argument sends getHtmlTitle as true. Type 13 makes the page show
        // rightTextView.
        val page = open(WebBean(13, null, "https://app.client-a.example/html/privacyStatement.html"), true)
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // The key carries the app version, so consent is held per version.
        val key = "FIRST_INSTALL_PRIVACY" + AppInfoUtils.getAppVersion(app)
        // The flag is set to true first, and the read below defaults to true. The test therefore
        // passes only if the positive button stores false.
        prefs.edit().putBoolean(key, true).commit()
        assertTrue(visible(page.rightTextView))
        page.rightTextView.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("dialog closed") { !dialog.isShowing }
        assertFalse(prefs.getBoolean(key, true))
    }

    /** A load error shows the error view and a tap retries; events reload and load new URLs; visits are recorded. */
    @Test
    fun retryEventsAndVisits() {
        val url = "$pages/service.html"
        // The route is used directly instead of open() so the test keeps the ActivityController
        // and can pause and resume the page.
        ARouter.getInstance().build("/main/url").withParcelable("web_bean", WebBean(4, "服务大厅重试", url)).navigation(app)
        val host = startedController<UrlActivity>()
        val page = host.get().supportFragmentManager.fragments[0] as UrlFragment
        // A record under the bean's title gets a non-zero visibleSince while the page is shown.
        // The pause below sets it back to 0.
        waitFor("visit recorded") { (record("服务大厅重试")?.visibleSince ?: 0L) != 0L }
        // Error code -2 hides the WebView and puts emptyLayout in error state 1. A tap on
        // emptyLayout shows the WebView again.
        shadowOf(page.system()).webViewClient.onReceivedError(page.system(), -2, "offline", url)
        assertFalse(visible(page.webView))
        assertEquals(1, page.emptyLayout.errorState)
        page.emptyLayout.performClick()
        assertTrue(visible(page.webView))

        // Both events name this fragment. RefreshUrlEvent loads the new URL, and RefreshEvent adds
        // exactly one reload.
        EventBus.getDefault().post(RefreshUrlEvent(page, "$pages/activity.html"))
        assertEquals("$pages/activity.html", page.webView.url)
        val reloads = shadowOf(page.system()).reloadInvocations
        EventBus.getDefault().post(RefreshEvent(page))
        assertEquals(reloads + 1, shadowOf(page.system()).reloadInvocations)

        // A pending URL waits for a login, then loads once.
        UserManager.getInstance().setUserInfo(null)
        // While no user is set, the next resume starts LoginActivity instead of the pending URL.
        // After the user from users.json is set, the following resume loads it.
        EventBus.getDefault().post(LoadUrlEvent("$pages/o2o.html"))
        host.pause().resume()
        assertEquals("login.LoginActivity", shadowOf(app).nextStartedActivity.component!!.className)
        UserManager.getInstance().setUserInfo(Gson().fromJson(StubServer.data("users.json").asJsonArray[0], UserInfoBean::class.java))
        host.pause().resume()
        assertEquals("$pages/o2o.html", page.webView.url)
        // The resume after another load keeps that URL, which shows the pending URL loads only
        // once.
        page.webView.loadUrl(url)
        host.pause()
        waitFor("visit ended") { record("服务大厅重试")!!.visibleSince == 0L }
        host.resume()
        assertEquals(url, page.webView.url)
        UserManager.getInstance().setUserInfo(null)
    }

    private fun record(key: String): PageRecord? {
        var found: PageRecord? = null
        // The callback sets found only if it runs before the return. Otherwise null comes back,
        // and the callers' waitFor polls again.
        DensityUtils.getInstance().queryPageRecord(key) { found = it }
        return found
    }
}
