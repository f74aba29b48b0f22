/*
 * Drives the AppStatisticUtils facade against a StubServer and reads what reached the server from
 * ServiceRoutes.AWARDS and ServiceRoutes.COUNT_EVENTS. Before each test, the site config is
 * fetched, user u1 is logged in with points turned on, and the award log is cleared. The tests
 * check five cases: two page ends award reading points once, with one toast and the points raised;
 * a disabled points service is skipped until trackAd; a failed award changes nothing; coin events
 * carry their fields; and a failed id exchange is tried again.
 */
package com.dravator.basic.common.utils

import account.UserManager
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.dravator.basic.common.http.RetrofitManager
import com.dravator.basic.common.service.statistic.IntegralStatisticService
import com.dravator.basic.common.service.statistic.XYCloudCoinStatisticService
import com.dravator.basic.dao.appConfig.IntegralStatisticServiceImpl
import com.dravator.basic.dao.model.response.user.UserInfoBean
import com.dravator.basic.dao.utils.BrandChecks
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.ServiceRoutes
import stubserver.StubServer
import java.util.Base64

// its own sandbox: the statistics services and the facade are app-wide singletons
@Config(instrumentedPackages = ["com.alibaba.android.arouter.utils", "com.dravator.basic.common.service.statistic"])
@RunWith(RobolectricTestRunner::class)
class StatisticsTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The property is set when the instance is built, so the config fetch in logIn already uses
     * this server.
     */
    private val server = StubServer.start(0).also { System.setProperty("app.server", it.address()) }
    private val statistics = AppStatisticUtils.getInstance()

    @Before
    fun logIn() {
        BrandChecks.fetchSiteInfo(app, RetrofitManager.getInstance().retrofit).blockingFirst()
        UserManager.getInstance().setUserInfo(Gson().fromJson("{\"userId\":\"u1\",\"integralOpen\":true}", UserInfoBean::class.java))
        // Cleared for each test so awards counts only that test's awards.
        ServiceRoutes.AWARDS.clear()
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty("app.server")
    }

    /**
     * Pumps the main looper every 10 ms for up to ms milliseconds and stops early once done holds.
     * With the default predicate it simply lets late callbacks run.
     */
    private fun idle(ms: Int, done: () -> Boolean = { false }) {
        repeat(ms / 10) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Keys start with user|code|, so this sums all of u1's awards for one code.
     */
    private fun awards(code: String) = ServiceRoutes.AWARDS.filterKeys { it.startsWith("u1|$code|") }.values.sum()

    @Test
    fun aPageEndAwardsReadOnceADay() {
        repeat(2) {
            statistics.onPageEnd(app, null, hashMapOf("id" to "n1", "content_type" to "1"))
            // On the second round the toast count is already above zero, so this returns at once,
            // and the idle(300) below gives the second page end time to act.
            idle(3000) { ShadowToast.shownToastCount() > 0 }
        }
        idle(300)

        // Two page ends give one read award and one toast, so the second page end earns nothing.
        assertEquals(1, awards("read"))
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals("增加2分", ShadowToast.getTextOfLatestToast())
        assertEquals(2, UserManager.getInstance().userInfo.integral)
    }

    @Test
    fun aDisabledServiceIsSkippedUntilTrackAd() {
        // The cast lets the test switch the service off through its enabled field.
        val points = ARouter.getInstance().navigation(IntegralStatisticService::class.java) as IntegralStatisticServiceImpl
        points.enabled = false
        statistics.trackDownload(hashMapOf("id" to "n2"))
        // A fixed wait, since nothing is expected to arrive; a download is counted under the share
        // code.
        idle(500)
        assertEquals(0, awards("share"))

        // trackAd, even with an empty map, lets the skipped service take part again in the second
        // trackDownload.
        statistics.trackAd(app, HashMap())
        statistics.trackDownload(hashMapOf("id" to "n2"))
        idle(3000) { awards("share") > 0 }
        assertEquals(1, awards("share"))
    }

    @Test
    fun aFailedAwardChangesNothing() {
        // Makes the award route answer null, which fails the award.
        server.route("/api/integral/add") { null }
        statistics.trackScan(hashMapOf("id" to "n3"))
        idle(500)

        assertEquals(0, ShadowToast.shownToastCount())
        // No toast and no points: a failed award leaves the user unchanged.
        assertEquals(0, UserManager.getInstance().userInfo.integral)
    }

    @Test
    fun aCoinEventReachesTheServerWithItsFields() {
        statistics.onVideoStart(hashMapOf("id" to "v1"))
        // Coin events are sent asynchronously, so the test polls the recorded events for
        // view_video.
        idle(5000) { ServiceRoutes.COUNT_EVENTS.any { it["eventId"] == "view_video" } }

        val event = ServiceRoutes.COUNT_EVENTS.first { it["eventId"] == "view_video" }
        assertEquals("v1", event["goodsId"])
        assertEquals("u1", event["userId"])
        assertEquals("shop", event["eventType"])
        // params must be the URL-safe Base64 of a prefix, the user id and this event's own
        // timeStamp, so the two fields have to agree.
        assertEquals("cloud-count-app:u1:" + event["timeStamp"], String(Base64.getUrlDecoder().decode(event["params"])))
        assertEquals("/newCoinLog/sdk/log/shop/acceptLog", event["path"])

        // an event by code sends its features
        ARouter.getInstance().navigation(XYCloudCoinStatisticService::class.java).trackEvent("view_video", hashMapOf("goodsId" to "g1"))
        // trackEvent takes the event's fields from the map, here goodsId g1.
        idle(5000) { ServiceRoutes.COUNT_EVENTS.any { it["goodsId"] == "g1" } }
        assertEquals("view_video", ServiceRoutes.COUNT_EVENTS.first { it["goodsId"] == "g1" }["eventId"])
    }

    @Test
    @Config(instrumentedPackages = ["com.dravator.client.count"]) // its own sandbox: the count module keeps the ids once it has them
    fun aCoinEventAfterAFailedExchangeAsksAgain() {
        // A second server whose id exchange route fails; app.server points at it only for the
        // first event.
        val failing = StubServer.start(0).apply { route("/api/o2o/login/exchange") { null } }
        System.setProperty("app.server", failing.address())
        statistics.onVideoStart(hashMapOf("id" to "v1"))
        idle(5000) { ServiceRoutes.COUNT_EVENTS.any { it["goodsId"] == "v1" } }
        failing.stop()

        // Back on the working server, the second event has to exchange ids again and so carries
        // params.
        System.setProperty("app.server", server.address())
        statistics.onVideoStart(hashMapOf("id" to "v2"))
        idle(5000) { ServiceRoutes.COUNT_EVENTS.any { it["goodsId"] == "v2" } }

        assertNotNull(ServiceRoutes.COUNT_EVENTS.first { it["goodsId"] == "v2" }["params"])
    }
}
