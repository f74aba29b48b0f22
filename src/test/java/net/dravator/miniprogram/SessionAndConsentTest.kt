/*
 * Robolectric tests for the session layer. They cover how UserSessionManager exchanges the host
 * app's signed-in user for an SDK user, the consent dialog that guards GetUserProfile bridge
 * calls, and request signing by SignatureInterceptor, with the stub server rejecting unsigned
 * calls. logIn sets or clears the host user. loadUser waits for the asynchronous callback before
 * it returns, so each assertion sees a settled result.
 */
package net.dravator.miniprogram

import account.UserManager
import android.view.View
import android.widget.TextView
import com.dravator.basic.dao.model.response.user.UserInfoBean
import com.google.gson.Gson
import net.dravator.miniprogram.beans.MPUserInfoBean
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionAndConsentTest : MiniTest() {

    /**
     * Builds a host user from JSON with the given id and a fixed phone number; passing null signs
     * the user out.
     */
    private fun logIn(userId: String?) = UserManager.getInstance().setUserInfo(
        userId?.let { Gson().fromJson("{\"userId\":\"$it\",\"phone\":\"13800000001\"}", UserInfoBean::class.java) })

    /**
     * Blocks in waitFor until the callback runs; answered separates a null user from no answer
     * yet, and refresh is passed through unchanged.
     */
    private fun loadUser(refresh: Boolean = false): MPUserInfoBean? {
        var answered = false
        var user: MPUserInfoBean? = null
        UserSessionManager.loadUserInfo({ user = it; answered = true }, refresh)
        waitFor("user info") { answered }
        return user
    }

    @Test
    fun hostUserIsExchangedForTheSdkUserAndDroppedWithIt() {
        logIn("10001")
        // With refresh, host id 10001 is expected to come back as SDK user mpu-10001.
        assertEquals("mpu-10001", loadUser(refresh = true)!!.id)
        // With the server stopped, a non-refreshing load must still return mpu-10001, so the
        // earlier answer is held in memory; signing out afterwards clears both the returned user
        // and the stored one.
        server.stop()
        assertEquals("mpu-10001", loadUser()!!.id)
        logIn(null)
        assertNull(loadUser())
        assertNull(UserSessionManager.userInfo)
    }

    private fun consentDialog() = activity.supportFragmentManager.fragments.filterIsInstance<UserAuthorizationDialog>().firstOrNull()

    @Test
    fun consentIsAskedOncePerUserAppAndScopes() {
        logIn("10001")
        val page = open("https://news.example/service.html")
        val range = "{\"code\":\"ykb\",\"range\":[\"ACCOUNT\",\"MOBILE\"]}"
        // A range given as a single string is answered with a "Missing" error instead of opening
        // the dialog; only an array of scopes is accepted.
        page.send("GetUserProfile", "{\"code\":\"ykb\",\"range\":\"ACCOUNT\"}", "p0")
        assertTrue(page.answer("p0").contains("\"p0\", false, \"Missing"))
        page.send("GetUserProfile", range, "p1")
        waitFor("consent dialog") { consentDialog()?.dialog?.isShowing == true }
        val root = consentDialog()!!.view!!
        // The dialog names the app for code ykb and shows only the rows for the requested scopes:
        // MOBILE shows the phone row, and the real-name row stays hidden because it was not asked
        // for.
        assertTrue(root.findViewById<TextView>(R.id.tv_name).text.contains("一卡办"))
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.tv_get_phone_num).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.tv_get_real_name).visibility)
        root.findViewById<View>(R.id.tv_agree_and_authorize).performClick()
        // After agreeing, the answer to p1 carries the profile with the host user's phone number.
        assertTrue(page.answer("p1").contains("{\"username\":\"演示用户\",\"phone\":\"13800000001\"}"))

        // Agreed once: the same scopes are answered without asking again.
        page.send("GetUserProfile", range, "p2")
        assertTrue(page.answer("p2").contains("\"phone\":\"13800000001\""))
        assertNull(consentDialog())

        // Other scopes ask again; a back press refuses, and the page still gets an answer.
        page.send("GetUserProfile", "{\"code\":\"ykb\",\"range\":[\"ACCOUNT\"]}", "p3")
        waitFor("second consent dialog") { consentDialog()?.dialog?.isShowing == true }
        // Cancelling counts as a refusal: the call still reports success, but without any profile
        // fields.
        consentDialog()!!.dialog!!.cancel()
        val refused = page.answer("p3")
        assertTrue(refused.contains("\"p3\", true"))
        assertFalse(refused.contains("username"))
    }

    @Test
    fun requestsAreSignedAndTheServerChecksTheSignature() {
        // Pins SignUtils.sign to a known digest of "abc", so any change to the signing algorithm
        // fails here first.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SignUtils.sign("abc"))
        var sent: Request? = null
        // The second interceptor runs after signing and returns a canned 200 response, so sent
        // holds the request exactly as it would leave the app.
        val client = OkHttpClient.Builder().addInterceptor(SignatureInterceptor()).addInterceptor { chain ->
            sent = chain.request()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("ok")
                .body(ResponseBody.create(null, "")).build()
        }.build()
        fun send(request: Request.Builder) = client.newCall(request.build()).execute()

        // Query values are signed in name order with apiSign last: a=1, b=2 and apiSign=s give
        // "12s". apiSign itself is removed and replaced by signature.
        send(Request.Builder().url("https://mp.example/a?b=2&apiSign=s&a=1"))
        assertEquals(SignUtils.sign("12s"), sent!!.url().queryParameter("signature"))
        assertNull(sent!!.url().queryParameter("apiSign"))
        // A valueless b adds nothing and there is no apiSign, so only a=1 is signed, which gives
        // "1".
        send(Request.Builder().url("https://mp.example/a?b&a=1"))
        assertEquals(SignUtils.sign("1"), sent!!.url().queryParameter("signature"))

        // For a form body, apiSign is dropped and signature is appended as the last field, signed
        // over "1" then "s".
        send(Request.Builder().url("https://mp.example/a").post(FormBody.Builder().add("a", "1").add("apiSign", "s").build()))
        val form = sent!!.body() as FormBody
        assertEquals(listOf("a", "signature"), (0 until form.size()).map { form.name(it) })
        assertEquals(SignUtils.sign("1s"), form.value(1))

        // A JSON body is treated the same way: apiSign is removed and signature is added, signed
        // over "1s".
        send(Request.Builder().url("https://mp.example/a").post(RequestBody.create(MediaType.parse("application/json"), "{\"a\":\"1\",\"apiSign\":\"s\"}")))
        val json = JSONObject(Buffer().also { sent!!.body()!!.writeTo(it) }.readUtf8())
        assertFalse(json.has("apiSign"))
        assertEquals(SignUtils.sign("1s"), json.getString("signature"))

        // The filterSignature header skips signing entirely.
        send(Request.Builder().url("https://mp.example/a?a=1").header("filterSignature", "1"))
        assertNull(sent!!.url().queryParameter("signature"))

        // The server refuses what the app did not sign.
        val plain = OkHttpClient().newCall(Request.Builder().url(server.address() + "/mp/app/info")
            .post(FormBody.Builder().add("code", "ykb").build()).build()).execute()
        // The stub server answers an unsigned request with code 401 inside the JSON body.
        assertEquals(401, JSONObject(plain.body()!!.string()).getInt("code"))
    }
}
