package net.dravator.miniprogram

import android.content.Intent
import android.os.Looper
import android.view.View
import net.dravator.miniprogram.beans.MPWebBean
import net.dravator.miniprogram.core.MiniProgramActivity
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Starts the server stand-in for each test; waitFor lets the main looper and background requests run. */
abstract class MiniTest {
    lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.start(0)
        System.setProperty("app.server", server.address())
        // signed out, whatever an earlier test of the sandbox left
        account.UserManager.getInstance().setUserInfo(null)
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("app.server")
    }

    lateinit var activity: MiniProgramActivity

    /** Opens the URL in MiniProgramActivity as CCMPSDK.open does, with a title and a toolbar type. */
    fun open(url: String, type: Int = 4): MiniProgramWebFragment {
        val intent = Intent(RuntimeEnvironment.getApplication(), MiniProgramActivity::class.java)
            .putExtra("KEY_WEB_BEAN", MPWebBean(url, "新闻", type))
        activity = Robolectric.buildActivity(MiniProgramActivity::class.java, intent).setup().get()
        return activity.supportFragmentManager.fragments.single() as MiniProgramWebFragment
    }

    fun MiniProgramWebFragment.view(id: Int): View = rootView.findViewById(id)

    /** Calls the page's bridge as the page's script would. */
    fun MiniProgramWebFragment.send(action: String, params: String?, id: String = action) =
        (shadowOf(webView).getJavascriptInterface("xhAppJSBridge") as NativeJsBridge).invoke(action, params, id)

    /** The script the bridge sent back to the page for the call id. */
    fun MiniProgramWebFragment.answer(id: String): String {
        waitFor("answer to $id") { shadowOf(webView).lastEvaluatedJavascript?.contains("(\"$id\"") == true }
        return shadowOf(webView).lastEvaluatedJavascript
    }

    fun MiniProgramWebFragment.callBridge(action: String, params: String?): String = send(action, params).let { answer(action) }

    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out: $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
