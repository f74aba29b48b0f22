/*
 * Tests SignInActivityUtils against a local StubServer. loadRuleAndNotify fetches a rule list,
 * picks the rule for a scene, asks for the user's sign-in info, and answers a callback; load turns
 * that callback into a pair the test thread polls for. The server and property are set in a field
 * initialiser, so each test instance gets its own server, which @After stops.
 */
package com.dravator.basic.dao.utils

import android.os.Looper
import com.dravator.basic.core.base.BaseActivity
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class SignInTest {

    /**
     * A field initialiser, so the property is set before the activity below is built.
     */
    private val server = StubServer.start(0).also { System.setProperty("app.server", it.address()) }
    private val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
    /**
     * The rule list's path, which the second test answers with other data.
     */
    private val rules = "/sign/activity/3936e1d6237b4e168f91b59e8550a218/publish/index.json"

    @After
    fun stop() {
        server.stop()
        System.clearProperty("app.server")
    }

    /** The callback's answer: (sign-in days, rule id), or null when it never answers. */
    private fun load(scene: String): Pair<Int?, String?>? {
        var answer: Pair<Int?, String?>? = null
        // The lambda maps a missing info or rule to a null half, so an answer that carries nothing
        // is still the non-null pair null to null, unlike a null return, which means no answer
        // came.
        SignInActivityUtils.loadRuleAndNotify(activity, "act-2024", scene) { info, rule -> answer = info?.signDays to rule?.id }
        // Waits at most 500 rounds of idling and 10 ms sleeps, returning as soon as the callback
        // has set answer.
        repeat(500) {
            if (answer != null) return answer
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return answer
    }

    @Test
    fun theRuleOfTheSceneGivesTheUsersSignInInfo() {
        assertEquals(3 to "rule-home", load("news"))
        assertEquals(3 to "rule-center", load("personalCenter"))
        // A scene with no rule still gets an answer, with both halves null.
        assertEquals(null to null, load("shop"))
        assertEquals("https://activity.media.example/statics/cloud-signIn-h5/index.html#/?activityId=act-2024&cid=3936e1d6237b4e168f91b59e8550a218&type=1",
            SignInActivityUtils.buildSignInUrl(SignInActivityUtils.MODE_SINGLE, "act-2024"))
    }

    @Test
    fun aBadRuleListOrAFailedInfoRequestStillAnswers() {
        // An empty JSON object holds no rules, and the callback still answers.
        server.route(rules) { JsonObject() }
        assertEquals(null to null, load("news"))

        server.route(rules) { StubServer.data("services/sign_rules.json") }
        // With the rules back but the info request answering null, the rule id comes back null
        // too, so a failed info request drops the whole answer.
        server.route("/signapi/sign/getSimpleInfoById") { null }
        assertEquals(null to null, load("news"))
    }
}
