/*
 * Robolectric tests that call the mini-program bridge as a page does. send(action, params, id)
 * triggers an action, and answer(id) returns the text of its callback. result() gives each call a
 * fresh id, and reply() strips the callback wrapper so that asserts see the payload alone, such as
 * "true, null" or "false, \"message\"". Actions that open other screens or need permissions are
 * finished by the test, through the started intents, receiveResult, onRequestPermissionsResult, or
 * tapSheet for action sheets. The page, activity, server and waitFor come from MiniTest.
 */
package net.dravator.miniprogram

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import net.dravator.miniprogram.core.MiniProgramActivity
import net.dravator.miniprogram.core.PhotoDetailActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/** Bridge actions as a page calls them: name and JSON in, the answer back through xhAppJSBridgeCallback. */
@RunWith(RobolectricTestRunner::class)
class BridgeActionsTest : MiniTest() {

    /**
     * The counter only grows, so ids such as "GetBrightness3" never repeat within a test.
     */
    private var calls = 0

    /** Each call gets its own id; the answer without the callback around it. */
    private fun MiniProgramWebFragment.result(action: String, params: String?): String {
        // The id is the action name with the next count, so a callback that arrives late cannot
        // answer a later call.
        val id = "${action}${++calls}"
        send(action, params, id)
        return reply(id)
    }

    /**
     * For a callback of the form ("id", true, null), this returns "true, null".
     */
    private fun MiniProgramWebFragment.reply(id: String) = answer(id).substringAfter("(\"$id\", ").removeSuffix(")")

    private fun nextStarted(): Intent = shadowOf(activity).nextStartedActivity

    /** Taps an entry of the sheet the action shows; the sheet's titles. */
    private fun tapSheet(position: Int): List<String> {
        // Idling lets the sheet fragment attach. Measuring 1080 px wide and laying out creates its
        // rows, so one can be clicked and all titles read.
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.supportFragmentManager.fragments.filterIsInstance<ActionSheetDialog.SheetFragment>().single().list!!
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        list.getChildAt(position).performClick()
        return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun requestsForThePage() {
        val page = open("https://news.example/page.html")
        // The answer keeps the data fields and adds "un" as 32 lowercase hex characters. An empty
        // object fails with a message starting "Missing".
        val un = page.result("GetApiUnParams", "{\"data\":{\"b\":\"2\",\"a\":\"1\",\"apiSign\":\"x\"}}")
        assertTrue(un, un.startsWith("true, {\"data\":{\"b\":\"2\"") && Regex("\"un\":\"[0-9a-f]{32}\"").containsMatchIn(un))
        assertTrue(page.result("GetApiUnParams", "{}").startsWith("false, \"Missing"))
        // The page's request goes out with the base parameters and the signature the server checks.
        val info = page.result("RequestApi", "{\"url\":\"mp/app/info\",\"method\":\"POST\",\"type\":\"FORM\",\"params\":{\"code\":\"ykb\"}}")
        assertTrue(info, info.startsWith("true, {") && info.contains("\"code\":200") && info.contains("一卡办"))
        assertEquals("false, \"Invalid parameters\"", page.result("RequestApi", "{\"url\":\"mp/app/info\",\"method\":\"PUT\"}"))
        assertTrue(page.result("GetClientSign", null).contains("mp.example\""))
        assertEquals("false, \"not supported\"", page.result("GetToken", "{}"))
        // A request that fails is answered with an error, not with an empty success.
        server.stop()
        assertTrue(page.result("RequestApi", "{\"url\":\"mp/app/info\",\"method\":\"GET\"}").startsWith("false, "))
    }

    @Test
    fun windowSystemAndNavigation() {
        val page = open("https://news.example/page.html")
        assertTrue(page.result("GetSystemInfo", null).contains("\"platform\":\"android\""))
        // A brightness of 102 out of 255 reads as 0.4. After a set to 0.5 the read gives 0.5, and
        // a set without the value fails.
        android.provider.Settings.System.putInt(activity.contentResolver, android.provider.Settings.System.SCREEN_BRIGHTNESS, 102)
        assertEquals("true, {\"brightness\":0.4}", page.result("GetBrightness", null))
        assertEquals("true, null", page.result("SetBrightness", "{\"brightness\":0.5}"))
        assertEquals("true, {\"brightness\":0.5}", page.result("GetBrightness", null))
        assertEquals("false, \"参数格式错误\"", page.result("SetBrightness", "{}"))
        // The package is not installed here, so the answer is true, false.
        assertEquals("true, false", page.result("CheckAppInstalled", "{\"packageName\":\"com.tencent.map\"}"))
        assertEquals("true, null", page.result("MakeCall", "{\"phoneNumber\":\"10086\"}"))
        assertEquals(Uri.parse("tel:10086"), nextStarted().data)
        // OpenWindow starts a screen with an MPWebBean under KEY_WEB_BEAN. CloseWindow finishes
        // the activity.
        assertEquals("true, null", page.result("OpenWindow", "{\"url\":\"https://news.example/b.html\"}"))
        assertEquals("https://news.example/b.html", nextStarted().getParcelableExtra<net.dravator.miniprogram.beans.MPWebBean>("KEY_WEB_BEAN")!!.url)
        assertEquals("true, null", page.result("CloseWindow", null))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun sharingAndHostHooks() {
        val page = open("https://news.example/page.html")
        // The stored share data has no desc, so the chooser text is only the title and link joined
        // by a newline.
        assertEquals("true, null", page.result("UpdateAppMessageShareData", "{\"title\":\"标题\",\"link\":\"https://news.example/s\"}"))
        assertEquals("true, true", page.result("OnMenuShareQQ", "{\"title\":\"标题\",\"link\":\"https://news.example/s\"}"))
        val chooser = nextStarted()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("标题\nhttps://news.example/s", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        // AppHandleEvent needs a url. Without one it answers "Unknown event".
        assertEquals("true, true", page.result("AppHandleEvent", "{\"url\":\"https://news.example/e\"}"))
        assertEquals("false, \"Unknown event\"", page.result("AppHandleEvent", "{}"))
        assertEquals("true, false", page.result("GoRealNameAuth", null))
        assertEquals("false, \"未安装微信\"", page.result("OpenWechatMiniProgram", "{\"userName\":\"gh_1\"}"))
        assertEquals("true, true", page.result("CanIUse", "{\"name\":\"GoLogin\"}"))
    }

    @Test
    fun shareMenuSharesThePageData() {
        val page = open("https://news.example/page.html")
        // With desc set, ShowShareMenu shares title, description and link on three lines.
        page.result("UpdateAppMessageShareData", "{\"title\":\"标题\",\"desc\":\"摘要\",\"link\":\"https://news.example/s\"}")
        assertEquals("true, true", page.result("ShowShareMenu", null))
        assertEquals("标题\n摘要\nhttps://news.example/s", nextStarted().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun hostLoginAndScanAnswerWhenTheUserBacksOut() {
        val page = open("https://news.example/page.html")
        // Backing out of login still answers, with an empty object. A denied camera permission
        // answers the scan with null.
        page.send("GetUserInfo", "{}", "login")
        val login = nextStarted()
        assertEquals("login.LoginActivity", login.component!!.className)
        shadowOf(activity).receiveResult(login, android.app.Activity.RESULT_CANCELED, null)
        assertEquals("true, {}", page.answer("login").substringAfter("(\"login\", ").removeSuffix(")"))
        page.send("ScanQRCode", "{}", "scan")
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(android.Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(android.content.pm.PackageManager.PERMISSION_DENIED))
        assertEquals("true, null", page.answer("scan").substringAfter("(\"scan\", ").removeSuffix(")"))
    }

    @Test
    fun mapNavigationConvertsBaiduCoordinates() {
        // The installed map package gives the navigation sheet an entry to pick. coordType 1 marks
        // the input as BD-09.
        val pkg = PackageInfo().apply { packageName = "com.autonavi.minimap" }
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().packageManager).installPackage(pkg)
        val page = open("https://news.example/page.html")
        assertEquals("true, null", page.result("GoMapNavigation", "{\"latitude\":39.915,\"longitude\":116.404,\"address\":\"天安门\",\"coordType\":1}"))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<ActionSheetDialog.SheetFragment>().single().owner!!
        sheet.onItemClickListener!!.onItemClick(null, null, 0)
        val uri = nextStarted().data!!
        // BD-09 to GCJ-02 with x_pi = π·3000/180
        val xPi = Math.PI * 3000.0 / 180.0
        // Worked numbers: x = 116.3975 and y = 39.909 give a destination latitude of about
        // 39.9086.
        val x = 116.404 - 0.0065
        val y = 39.915 - 0.006
        val z = sqrt(x * x + y * y) - 2E-5 * sin(y * xPi)
        val theta = atan2(y, x) - 3E-6 * cos(x * xPi)
        assertEquals(z * sin(theta), uri.getQueryParameter("dlat")!!.toDouble(), 1e-9)
        assertEquals(z * cos(theta), uri.getQueryParameter("dlon")!!.toDouble(), 1e-9)
        assertEquals(39.9086, z * sin(theta), 1e-3)
    }

    @Test
    fun badVoiceDataIsAnsweredWithAnError() {
        val page = open("https://news.example/page.html")
        // Base64 that does not decode, or missing data, gives the format error.
        assertEquals("false, \"参数格式错误\"", page.result("PlayVoice", "{\"data\":\"data:audio/mp3;base64,@@@\"}"))
        assertEquals("false, \"参数格式错误\"", page.result("PlayVoice", "{}"))
        // Base64 that holds "//" after its start is written whole.
        page.result("PlayVoice", "{\"data\":\"SUQz////\"}")
        // The six decoded bytes are written in full to voice.mp3 in the cache directory.
        assertEquals(listOf(0x49, 0x44, 0x33, 0xFF, 0xFF, 0xFF), File(activity.cacheDir, "voice.mp3").readBytes().map { it.toInt() and 0xFF })
    }

    @Test
    fun pickersAnswerTheCopiedFilesOrNull() {
        val page = open("https://news.example/form.html")
        val photo = Uri.parse("content://com.android.providers.downloads.documents/document/7")
        // The content URI is given a stream, so the picker's copy can read the bytes.
        shadowOf(activity.application.contentResolver).registerInputStream(photo, "jpeg bytes".byteInputStream())
        page.send("ChooseImage", null, "image")
        assertEquals(listOf("拍摄", "从相册选择", "取消"), tapSheet(1))
        val album = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT to "image/*", album.action to album.type)
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, Intent().setData(photo))
        val copied = JSONObject(page.reply("image").removePrefix("true, ")).getJSONArray("data").getJSONObject(0)
        assertEquals("jpeg bytes", File(copied.getString("path")).readText())

        // ChooseFile asks for any type with multiple selection allowed. Cancelling answers null.
        page.send("ChooseFile", null, "file")
        val files = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals("*/*", files.type)
        assertTrue(files.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false))
        shadowOf(activity).receiveResult(files, Activity.RESULT_CANCELED, null)
        assertEquals("true, null", page.reply("file"))

        // With the camera granted, row 0 starts video capture into EXTRA_OUTPUT. Cancelling
        // answers null.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        page.send("ChooseVideo", null, "video")
        tapSheet(0)
        val camera = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.action)
        assertTrue(camera.hasExtra(MediaStore.EXTRA_OUTPUT))
        shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null)
        assertEquals("true, null", page.reply("video"))
    }

    @Test
    fun recordingAndLocationFollowTheirPermissions() {
        val page = open("https://news.example/voice.html")
        // With recording granted, StopRecord returns a file under the cache directory whose name
        // starts with record_, together with permission true.
        shadowOf(activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        page.send("StartRecord", null, "start")
        val voice = JSONObject(page.result("StopRecord", null).removePrefix("true, "))
        assertTrue(voice.toString(), voice.getString("filePath").startsWith(activity.cacheDir.path + "/record_") && voice.getBoolean("permission"))

        // Location is enabled but both location permissions are denied, so the answer is a failure
        // message.
        shadowOf(activity.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        page.send("GetLocation", null, "where")
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION), asked.requestedPermissions.toList())
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(2) { PackageManager.PERMISSION_DENIED })
        assertEquals("false, \"获取定位失败\"", page.reply("where"))
    }

    @Test
    fun previewAndMiniProgramOpenTheirPages() {
        val page = open("https://news.example/page.html")
        val urls = listOf("https://news.example/1.jpg", "https://news.example/2.jpg")
        // The current URL is the second in the list, so the preview opens at index 1.
        assertEquals("true, null", page.result("PreviewImage", "{\"urls\":[\"${urls[0]}\",\"${urls[1]}\"],\"current\":\"${urls[1]}\"}"))
        val preview = nextStarted()
        assertEquals(PhotoDetailActivity::class.java.name, preview.component!!.className)
        assertEquals(urls to 1, preview.getStringArrayListExtra("urls") to preview.getIntExtra("index", 0))

        // The code names a mini app and, after "#", a route. The new MiniProgramActivity loads
        // that app's 1.0.0 index.html with the route appended.
        assertEquals("true, null", page.result("OpenMiniApp", "{\"code\":\"MediaConvergenceXinhua-ykb#/pages/home/index\"}"))
        val mini = Robolectric.buildActivity(MiniProgramActivity::class.java, nextStarted()).setup().get()
        val web = (mini.supportFragmentManager.fragments.single() as MiniProgramWebFragment).webView
        waitFor("ykb entry page") { shadowOf(web).lastLoadedUrl?.endsWith("/miniprogram/ykb/1.0.0/index.html#/pages/home/index") == true }
    }
}
