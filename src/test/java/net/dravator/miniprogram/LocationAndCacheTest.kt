/*
 * Robolectric tests for two services the mini-program host relies on. The first is LocationHelper:
 * it turns a simulated network position into a geocoded address, and when location is off it
 * prompts the user and records the refusal date in preferences. The second is
 * WebResourceCacheClient: it downloads versioned style files in the background, deletes an older
 * version once a newer one arrives, and serves the cached file to a client created after the
 * download. Geocoding is answered by the nested shadow, so the address never depends on a real
 * backend. Both tests inherit the per-test stub server and the waitFor polling from MiniTest.
 */
package net.dravator.miniprogram

import android.Manifest
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.text.format.DateUtils
import android.webkit.WebSettings
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.dravator.basic.core.base.WebResourceCacheClient
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import net.dravator.miniprogram.beans.MPAddressInfo
import ok.AppStorageDirs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import java.lang.reflect.Proxy
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LocationAndCacheTest.HangzhouGeocoder::class])
class LocationAndCacheTest : MiniTest() {

    /** A geocoder backend that knows one address. */
    @Implements(Geocoder::class)
    class HangzhouGeocoder {
        /**
         * Ignores maxResults and returns exactly one address whose coordinates echo the requested
         * ones, which is what lets the test assert that latitude 30.24 goes in and 30.24 comes
         * out.
         */
        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> = listOf(Address(Locale.CHINA).apply {
            countryName = "中国"; adminArea = "浙江省"; locality = "杭州市"; subLocality = "西湖区"
            setAddressLine(0, "浙江省杭州市西湖区灵隐路")
            this.latitude = latitude; this.longitude = longitude
        })
    }

    /**
     * Records what LocationHelper reports. answered turns true on any onLocation call, even one
     * with a null address, so a refusal can be told apart from no answer at all. onServiceClose
     * delegates to the real dialog so the location-off path runs for real, and onNoPermission
     * fails the test outright.
     */
    private inner class Result : LocationCallback {
        var answered = false
        var address: MPAddressInfo? = null
        override fun onLocation(addressInfo: MPAddressInfo?) {
            address = addressInfo
            answered = true
        }
        override fun onServiceClose(context: Context, callback: LocationCallback) = LocationHelper.showOpenLocationDialog(context, callback)
        override fun onNoPermission() = throw AssertionError("no permission")
    }

    @Test
    fun oneFixIsGeocodedAndLocationOffIsPromptedOncePerDay() {
        open("https://news.example/map.html")
        // Grants both location permissions up front, because Result treats onNoPermission as a
        // test failure.
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = activity.getSystemService(LocationManager::class.java)
        shadowOf(manager).setLocationEnabled(true)
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        val fix = Result()
        // The request is made before simulateLocation, so its answer can only come from the
        // position pushed afterwards; waitFor then idles the main looper until the geocoded result
        // arrives.
        LocationHelper.INSTANCE.requestLocation(activity, "1", fix)
        shadowOf(manager).simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 30.24; longitude = 120.1 })
        waitFor("address") { fix.answered }
        assertEquals("浙江省杭州市西湖区灵隐路", fix.address!!.address)
        assertEquals(30.24, fix.address!!.latitude, 0.0)

        // With location switched off, the next request is expected to go through onServiceClose
        // and show the OpenLocationDialog fragment.
        shadowOf(manager).setLocationEnabled(false)
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()) // the framework's "today" is today
        val off = Result()
        LocationHelper.INSTANCE.requestLocation(activity, "1", off)
        waitFor("prompt") { activity.supportFragmentManager.findFragmentByTag("OpenLocationDialog") != null }
        val prompt = (activity.supportFragmentManager.findFragmentByTag("OpenLocationDialog") as DialogFragment).dialog as AlertDialog
        // The negative button must both answer the callback with a null address and store the
        // current time under KEY_DISABLE_LOCATION_DATE, which DateUtils.isToday then accepts.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        assertTrue(off.answered && off.address == null)
        assertTrue(DateUtils.isToday(PreferenceHelper.prefs.getLong("KEY_DISABLE_LOCATION_DATE", 0)))
        val again = Result()
        // There is no waitFor or dialog lookup here: because today's refusal is already stored,
        // the third request is expected to be answered at once.
        LocationHelper.INSTANCE.requestLocation(activity, "1", again)
        assertTrue(again.answered)
    }

    @Test
    fun versionedStylesAreCachedAndReplacedByNewerVersions() {
        // Maps a cache file name into the miniprogram folder of the cache directory; a URL suffix
        // ?vcacheN corresponds to a file named with @vcacheN, so app.css?vcache2 becomes
        // app.css@vcache2.
        fun cached(name: String) = File(AppStorageDirs.getCacheDir() + "/miniprogram", name)
        // A download counts as finished only when the cached file exists and its copy in the temp
        // directory is gone, so nothing is read while half written.
        fun downloaded(name: String) = cached(name).exists() && !File(AppStorageDirs.getTempDir() + "/miniprogram", name).exists()
        // a map file beside the style is not taken for it, and an error answer is not cached
        cached("app.css.map@vcache5").apply { parentFile!!.mkdirs(); writeText("{}") }
        assertNull(WebResourceCacheClient().shouldInterceptRequest(null, "https://static.example/miniprogram/gone.css?vcache1"))
        val v2 = "https://static.example/miniprogram/app.css?vcache2"
        // An uncached version makes interception return null, so the WebView loads the file itself
        // while the client fetches a copy in the background.
        assertNull(WebResourceCacheClient().shouldInterceptRequest(null, v2))
        waitFor("download") { downloaded("app.css@vcache2") }
        // Checked only after the v2 download has finished, which gives the earlier gone.css
        // request time to end without leaving a file behind.
        assertFalse(cached("gone.css@vcache1").exists())
        // The client indexes the cache when created, so a client created after the download serves it.
        val client = WebResourceCacheClient()
        // Served from disk by the freshly created client, with a text/css MIME type and the body
        // exactly as downloaded.
        val served = client.shouldInterceptRequest(null, v2)
        assertEquals("text/css", served.mimeType)
        assertEquals("body { color: #333333; }\n", served.data.reader().readText())

        // A higher version is not answered from the older file: it returns null, downloads, and
        // the v2 file is deleted once v3 is in place.
        assertNull(client.shouldInterceptRequest(null, "https://static.example/miniprogram/app.css?vcache3"))
        waitFor("newer download") { downloaded("app.css@vcache3") }
        assertFalse(cached("app.css@vcache2").exists())
        // two digits are newer than one
        assertNull(WebResourceCacheClient().shouldInterceptRequest(null, "https://static.example/miniprogram/app.css?vcache10"))
        // vcache10 must still download after vcache3, so versions compare as numbers; compared as
        // text, "10" would sort before "3".
        waitFor("two-digit download") { downloaded("app.css@vcache10") }

        // a failed sub-resource leaves mixed content blocked
        val view = com.tencent.smtt.sdk.WebView(RuntimeEnvironment.getApplication())
        // The proxy answers every method call with false, so only boolean methods such as
        // isForMainFrame can be called on it, and the request reads as a sub-resource.
        val request = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java)) { _, _, _ -> false } as WebResourceRequest
        client.onReceivedError(view, request, null)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.settings.mixedContentMode)
    }
}
