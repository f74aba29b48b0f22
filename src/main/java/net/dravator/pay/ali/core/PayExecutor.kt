/*
 * Defines the payment contract around payWithCallback. It derives a suspend pay that suspends
 * until the callback fires and then resumes with its PayResult.
 */
package net.dravator.pay.ali.core

import callback.OutputCallback

import net.dravator.pay.ali.AliPayFactory

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

interface PayExecutor : AliPayFactory {

    fun payWithCallback(
        orderInfo: String,
        isShowLoading: Boolean,
        output: OutputCallback<PayResult>
    )

    /**
     * isShowLoading defaults to true, which is what AlipayServiceImpl gets by passing only the
     * order. If the callback never fires, the caller stays suspended.
     */
    suspend fun pay(orderInfo: String, isShowLoading: Boolean = true): PayResult =
        suspendCoroutine { continuation: Continuation<PayResult> ->
            payWithCallback(
                orderInfo,
                isShowLoading,
                object : OutputCallback<PayResult> {
                    override fun invoke(pay: PayResult) {
                        // ignore a second resume of the same continuation
                        runCatching { continuation.resume(pay) }
                    }
                })
        }
}
