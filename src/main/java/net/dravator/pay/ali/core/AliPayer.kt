/*
 * Runs Alipay PayTask.payV2 on the IO dispatcher and wraps its raw result in a PayResult, either
 * through a callback or as a suspend call.
 */
package net.dravator.pay.ali.core

import android.app.Activity

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import callback.OutputCallback

import com.alipay.sdk.app.PayTask

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlinx.coroutines.SupervisorJob

internal class AliPayer(private val activity: Activity) :
    PayExecutor {

    /**
     * An activity that is a LifecycleOwner lends its lifecycleScope, so callback payments are
     * cancelled with that activity. Any other activity gets its own SupervisorJob scope on
     * Dispatchers.Main.immediate.
     */
    val scope: CoroutineScope by lazy {
        if (activity is LifecycleOwner) {
            activity.lifecycleScope
        } else {
            CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        }
    }
    private val payTask: PayTask by lazy {
        PayTask(
            activity
        )
    }

    /**
     * This value is read at construction, so the lazy PayTask is created as soon as an AliPayer
     * is.
     */
    val version: String = payTask.version

    override fun payWithCallback(
        orderInfo: String,
        isShowLoading: Boolean,
        output: OutputCallback<PayResult>
    ) {
        scope.launch {
            val result = withContext(Dispatchers.IO) {
                payTask.payV2(orderInfo, isShowLoading)
            }
            output.invoke(PayResult(result))
        }.invokeOnCompletion { e ->
            // a cancelled payment still reports an empty result
            if (e is CancellationException) {
                output.invoke(
                    PayResult(
                        null
                    )
                )
            }
        }
    }

    /**
     * Overrides the callback-based default and calls payV2 directly, so a cancelled caller gets a
     * CancellationException rather than the empty PayResult.
     */
    override suspend fun pay(orderInfo: String, isShowLoading: Boolean): PayResult =
        PayResult(
            withContext(Dispatchers.IO) {
                payTask.payV2(orderInfo, isShowLoading)
            }
        )
}
