/*
 * Checks that a directly constructed AlipayServiceImpl, never initialised, answers pay with its
 * not-connected message. The PayAliService obtained through ARouter must get past that message.
 * That routed call is bounded by a one-minute timeout, and its outcome may not be a PayResult with
 * status "9000".
 */
package net.dravator.pay.ali

import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.dravator.basic.common.service.PayAliService
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import net.dravator.pay.ali.core.PayResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AlipayServiceImplTest {

    @Test
    fun paysThroughTheRegisteredChannelOnlyAfterInit() = runBlocking {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val order = "app_id=2021000000000000&biz_content=%7B%22out_trade_no%22%3A%221%22%7D&sign=x"

        assertEquals("未接入支付宝支付渠道", AlipayServiceImpl().pay(activity, order))

        // ARouter hands out the registered instance, which it has initialised.
        val service = ARouter.getInstance().navigation(PayAliService::class.java)
        val outcome = withTimeout(60_000) { service.pay(activity, order) }

        println("Alipay outcome here: $outcome")
        assertNotEquals("未接入支付宝支付渠道", outcome)
        assertTrue(outcome !is PayResult || outcome.resultStatus != "9000")
    }
}
