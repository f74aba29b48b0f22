package com.dravator.basic.main

import account.UserManager
import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.dravator.basic.core.ShadowARouterClassUtils
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.StubServer

/** Starts the server stand-in for each test; waitFor lets the main looper and background requests run. */
abstract class MainTest {
    lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.start(0)
        System.setProperty("app.server", server.address())
        ShadowARouterClassUtils.useApplication(RuntimeEnvironment.getApplication())
        // signed out, whatever an earlier test of the sandbox left
        UserManager.getInstance().setUserInfo(null)
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("app.server")
    }

    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out: $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    /** The Activity the app started last (by ARouter), launched as the system would. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> startedController(): ActivityController<T> {
        val intent: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup()
    }

    fun <T : Activity> launchStarted(): T = startedController<T>().get()
}
