/*
 * Exercises services resolved through ARouter under Robolectric against a StubServer on a free
 * port. Building the test instance puts the server's address into app.server. The tests check four
 * cases: the site config sets the local version and the detail routes; the speech recognizer gets
 * a token while its client reports no engine; a simulated GPS fix is geocoded through a shadowed
 * Geocoder; and a denied location permission reaches the refusal callback.
 */
package com.dravator.basic.common.service

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.dravator.basic.common.http.RetrofitManager
import com.dravator.basic.common.http.bean.AddressInfo
import com.dravator.basic.dao.utils.BrandChecks
import com.alibaba.idst.nui.NativeNui
import net.dravator.nuiali.NuiAliTokenProvider
import net.dravator.nuiali.NuiSpeechClient
import net.dravator.nuiali.Token
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import stubserver.StubServer
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ServicesTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The property is set at construction, before the test body, so requests made in a test go to
     * this server.
     */
    private val server = StubServer.start(0).also { System.setProperty("app.server", it.address()) }

    @After
    fun stop() {
        server.stop()
        System.clearProperty("app.server")
    }

    /**
     * Polls up to 500 times, about five seconds, and pumps the main looper between checks so
     * posted callbacks can run. On timeout it returns without failing, and the assertions that
     * follow report the failure.
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(500) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun theSiteConfigGivesTheLocalVersionAndTheVodRoutes() {
        // blockingFirst waits for the first site-info result, so the checks below see the stored
        // config.
        BrandChecks.fetchSiteInfo(app, RetrofitManager.getInstance().retrofit).blockingFirst()
        assertEquals(3, ARouter.getInstance().navigation(ConfigService::class.java).localVersion())
        assertEquals("/rft/RftVodDetailHaveCommentActivity", BrandChecks.resolveVodDetailPath(1))
        assertEquals("/rft/RftVodDetailActivity", BrandChecks.resolveVodDetailPath(2))
    }

    @Test
    fun theSpeechTokenComesFromTheServerAndTheEngineIsMissing() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val recognizer = ARouter.getInstance().navigation(NuiAliService::class.java).createRecognizer(activity)
        var token: Token? = null
        var started: Int? = null

        (recognizer as NuiAliTokenProvider).requestToken { token = it }
        (recognizer.createClient(activity) as NuiSpeechClient).start { started = it }
        // The token and the start result both arrive asynchronously, so the test waits for both
        // before asserting.
        waitFor { token != null && started != null }

        // The token text varies, so the expected value copies it from the result, and the next
        // line only checks that it is not empty.
        assertEquals(Token("nls-demo-appkey", token!!.token, 1_800_000L), token)
        assertTrue(token!!.token!!.isNotEmpty())
        // In this environment, starting the client answers NativeNui.ERROR_NO_ENGINE.
        assertEquals(NativeNui.ERROR_NO_ENGINE, started)

        // A failed request still answers, with an empty token.
        server.stop()
        // Reset so the wait below sees only the answer to the new request.
        token = null
        recognizer.requestToken { token = it }
        waitFor { token != null }
        assertEquals(Token(null, null, 0L), token)
    }

    /**
     * A Robolectric shadow: getFromLocation ignores its arguments and returns one fixed address,
     * so geocoding needs no network.
     */
    @Implements(Geocoder::class)
    class GeocoderShadow {
        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, max: Int) =
            listOf(Address(Locale.CHINA).apply { setAddressLine(0, "北京市东城区正义路") })
    }

    @Test
    @Config(shadows = [GeocoderShadow::class])
    fun aLocationFixIsGeocoded() {
        // The service gets fine location permission and an enabled GPS provider before it is asked
        // for a location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = app.getSystemService(LocationManager::class.java)
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        var result: AddressInfo? = null

        // Passes no message and an empty refusal callback, so only the address result is observed.
        ARouter.getInstance().navigation(SystemLocationService::class.java)
            .requestLocation(app, null, {}, { result = it })
        // The fix is simulated after the request, so the result has to come from this fix.
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 39.9; longitude = 116.4; time = System.currentTimeMillis()
        })
        waitFor { result != null }

        // The latitude comes from the simulated fix and the address from GeocoderShadow.
        assertEquals(39.9, result!!.latitude, 1e-6)
        assertEquals("北京市东城区正义路", result!!.address)
    }

    @Test
    fun aRefusedPermissionIsReported() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var refused = false

        ARouter.getInstance().navigation(SystemLocationService::class.java)
            .requestLocation(activity, "定位需要位置权限", { refused = true }, {})
        // With a message, requestLocation first shows a dialog with that text, and confirming it
        // leads to the permission request.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("定位需要位置权限", shadowOf(dialog).message)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val asked = shadowOf(activity).lastRequestedPermission
        // IntArray(2) answers two permissions, both denied.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(2) { PackageManager.PERMISSION_DENIED })

        assertTrue(refused)
    }
}
