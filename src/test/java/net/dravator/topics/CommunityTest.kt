/*
 * Base class for the community tests. Before each test it starts a StubServer on a free port,
 * publishes its address in the app.server system property, signs the user out and points ARouter's
 * class lookup at the test application. waitFor drives the main looper for up to 500 rounds of 10
 * ms of looper time plus a 10 ms sleep, then fails.
 */
package net.dravator.topics

import account.UserManager
import android.os.Looper
import com.dravator.basic.core.ShadowARouterClassUtils
import com.dravator.basic.dao.model.response.user.UserInfoBean
import com.google.gson.Gson
import java.time.Duration
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The server stand-in for each test, signed out at the start; waiting for its answers. */
abstract class CommunityTest {

    private lateinit var server: StubServer

    @Before
    fun startServer() {
        // Port 0 takes any free port.
        server = StubServer.start(0)
        System.setProperty("app.server", server.address())
        login(null)
        ShadowARouterClassUtils.useApplication(RuntimeEnvironment.getApplication())
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("app.server")
    }

    /**
     * Null clears the user; otherwise a user bean with only userId set is stored.
     */
    fun login(userId: String?) = UserManager.getInstance()
        .setUserInfo(userId?.let { Gson().fromJson("{\"userId\":\"$it\"}", UserInfoBean::class.java) })

    fun waitFor(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }
}
