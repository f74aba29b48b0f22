/*
 * Robolectric tests for the page fragment that MiniTest.open places inside MiniProgramActivity.
 * They cover toolbar, share and retry handling for a plain URL, the JavaScript bridge's answers,
 * mini-program entry pages with their capsule bar, fullscreen video orientation, file choosing and
 * permission prompts. Each test calls the fragment's own WebViewClient and WebChromeClient
 * callbacks directly, as the WebView would, and reads the effects through Robolectric shadows of
 * the view, activity and dialogs. Bridge calls go through callBridge, which sends a call and polls
 * until the evaluated script names that call's id.
 */
package net.dravator.miniprogram

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.gson.JsonObject
import net.dravator.miniprogram.bridge.ActionRegistry
import net.dravator.miniprogram.bridge.BridgeCallback
import net.dravator.miniprogram.bridge.actions.MiniProgramAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MiniProgramPageTest : MiniTest() {
    @Test
    fun pageLoadsInPortraitWithToolbarShareAndRetry() {
        // hgWebShareTitle in the query supplies the share title; the share action later receives
        // it as shareTitle, together with the full URL, parameter included.
        val url = "https://news.example/page.html?hgWebShareTitle=分享标题"
        val page = open(url)
        assertEquals(url, shadowOf(page.webView).lastLoadedUrl)
        // The title text comes from the web bean that open builds, and the default toolbar type 4
        // is expected to show all three buttons.
        assertEquals("新闻", (page.view(R.id.title_tv) as TextView).text)
        for (id in listOf(R.id.left_btn, R.id.right_btn, R.id.share_btn)) assertEquals(View.VISIBLE, page.view(id).visibility)

        var shared: JsonObject? = null
        // Overwriting the registry entry captures the share parameters without running the real
        // share action.
        ActionRegistry.actionMap["Share"] = object : MiniProgramAction {
            override fun execute(context: android.content.Context, params: com.google.gson.JsonElement?, callback: BridgeCallback) {
                shared = params!!.asJsonObject
            }
        }
        page.view(R.id.share_btn).performClick()
        assertEquals("分享标题", shared!!["shareTitle"].asString)
        assertEquals(url, shared!!["shareUrl"].asString)

        // Error code -2, reported for the page's own URL, is expected to switch the page to the
        // retry view.
        page.webViewClient.onReceivedError(page.webView, -2, "offline", url)
        assertEquals(View.VISIBLE, page.view(R.id.empty_view).visibility)
        page.view(R.id.empty_view).performClick()
        // A retry reloads the same URL with one extra numeric parameter, for example "&12345=1";
        // \Q and \E quote the original URL so its ? and = match literally.
        assertTrue(shadowOf(page.webView).lastLoadedUrl.matches(Regex("\\Q$url\\E&\\d+=1")))
        assertEquals(View.VISIBLE, page.webView.visibility)
    }

    @Test
    fun bridgeAnswersThePage() {
        val page = open("https://news.example/page.html")
        // substringAfter drops whatever precedes "&& " in the evaluated script, leaving only the
        // callback: the call id, the success flag, and a result of true because GetSystemInfo is
        // supported.
        assertEquals("xhAppJSBridgeCallback(\"CanIUse\", true, true)",
            page.callBridge("CanIUse", "{\"name\":\"GetSystemInfo\"}").substringAfter("&& "))
        // An unknown action still gets a callback, with success false and a message naming the
        // action.
        assertTrue(page.callBridge("NoSuchAction", null).endsWith("false, \"NoSuchAction is not supported\")"))
    }

    @Test
    fun miniProgramPageGetsItsCapsuleBar() {
        // A MediaConvergenceXinhua-<name>#<route> address with toolbar type 0 resolves
        // asynchronously to a local file entry, and the route after # is kept on the file URL.
        val page = open("MediaConvergenceXinhua-ykb#/pages/home/index", 0)
        waitFor("entry page") { shadowOf(page.webView).lastLoadedUrl?.startsWith("file://") == true }
        assertTrue(shadowOf(page.webView).lastLoadedUrl.endsWith("/miniprogram/ykb/1.0.0/index.html#/pages/home/index"))
        assertEquals(View.VISIBLE, page.view(R.id.ll_top_title).visibility)
        // The capsule navigation bar must be the first child of the ll_top_title container.
        assertSame(page.navBar, (page.view(R.id.ll_top_title) as FrameLayout).getChildAt(0))
        // Bridge answers on a mini-program page carry that page's app id and the geometry of the
        // capsule button.
        assertTrue(page.callBridge("GetMiniProgramInfo", null).contains("\"miniAppId\":\"mp-ykb-001\""))
        assertTrue(page.callBridge("GetMenuButtonBoundingClientRect", null).contains("\"width\":"))
    }

    @Test
    fun unknownMiniProgramShowsTheRetryView() {
        val page = open("MediaConvergenceXinhua-nosuch#/pages/home/index")
        waitFor("retry view") { page.view(R.id.empty_view).visibility == View.VISIBLE }
        // An unknown name leaves the WebView hidden and shows only the retry view once resolution
        // has failed.
        assertEquals(View.GONE, page.webView.visibility)
    }

    @Test
    fun fullscreenVideoRotatesAndLeavingUndoesIt() {
        val page = open("https://news.example/video.html")
        val video = View(activity)
        // The empty CustomViewCallback is enough here, since the fragment only has to keep the
        // view as fullscreenView.
        page.chromeClient.onShowCustomView(video, WebChromeClient.CustomViewCallback { })
        assertSame(video, page.fullscreenView)
        // The value arrives as a quoted string that holds escaped JSON, which is the shape
        // evaluateJavascript results take. Width 1920 over height 1080 is landscape, so the
        // activity asks for sensor landscape and the orientation helper is switched on.
        ScreenSizeOrientationCallback(page).onReceiveValue("\"{\\\"width\\\":1920,\\\"height\\\":1080}\"")
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.requestedOrientation)
        assertTrue(page.orientationHelper!!.enable)

        // Hiding must detach the video from its parent, clear fullscreenView and release the
        // orientation lock; showing a second view afterwards shows that the first one was fully
        // removed.
        page.chromeClient.onHideCustomView()
        assertNull(page.fullscreenView)
        assertNull(video.parent)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.requestedOrientation)
        val second = View(activity)
        page.chromeClient.onShowCustomView(second, WebChromeClient.CustomViewCallback { })
        assertSame(second, page.fullscreenView)
    }

    @Test
    fun fileInputOffersCameraAndAlbum() {
        val page = open("https://news.example/form.html")
        var chosen: Array<Uri>? = null
        // The lambda receives the chosen URIs; the parameters ask for a single image with capture
        // turned off.
        page.chromeClient.onShowFileChooser(page.webView, { chosen = it }, object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent(): Intent = Intent()
        })
        // Idling lets the action sheet fragment be committed before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<ActionSheetDialog.SheetFragment>().single()
        val list = sheet.list!!
        // Measures and lays out the list so that its rows exist as child views before their texts
        // are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        assertEquals(listOf("拍摄", "从相册选择", "取消"), (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() })
        // Row 1 is the album choice, which must start a GET_CONTENT picker limited to the accepted
        // MIME types.
        list.getChildAt(1).performClick()

        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        assertEquals(listOf("image/*"), picker.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)!!.toList())
        val photo = Uri.parse("content://media/external/images/1")
        // Returning the picker's result must reach the file chooser callback with the one selected
        // URI.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(photo))
        assertEquals(listOf(photo), chosen!!.toList())
    }

    @Test
    fun geolocationAndCameraPromptsAskForPermissions() {
        val page = open("https://news.example/map.html")
        val answers = mutableListOf<Boolean>()
        val prompt = GeolocationPermissions.Callback { _, allow, _ -> answers += allow }
        // A geolocation prompt first shows PermissionDescriptionDialog and then requests the
        // runtime permission.
        page.chromeClient.onGeolocationPermissionsShowPrompt("https://news.example", prompt)
        assertTrue(ShadowDialog.getLatestDialog() is PermissionDescriptionDialog)
        val asked = shadowOf(activity).lastRequestedPermission
        // Answers with -1, which is PERMISSION_DENIED, for every requested permission; the page's
        // callback then receives allow=false and the fragment records the refusal.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { -1 })
        assertEquals(listOf(false), answers)
        assertTrue(page.geolocationRefused)

        // The camera permission is granted beforehand, so the web request only has to pass the
        // site-level confirmation dialog.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        var granted: List<String>? = null
        page.chromeClient.onPermissionRequest(object : PermissionRequest() {
            override fun getOrigin(): Uri = Uri.parse("https://news.example")
            override fun getResources() = arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE)
            override fun grant(resources: Array<out String>) { granted = resources.toList() }
            override fun deny() = throw AssertionError("denied")
        })
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The message joins the origin, two tabs and the camera wording.
        assertEquals("https://news.example\t\t申请使用你的摄像头", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The grant is delivered through the main looper after the click, so the looper is idled
        // before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE), granted)
        assertFalse(dialog.isShowing)
    }
}
