/*
 * Implements PayExecutor without paying: each payWithCallback call answers at once with a
 * PayResult built from null.
 */
package net.dravator.pay.ali.core

import callback.OutputCallback

object NullPayer : PayExecutor {

    private val SUCCESS_CODE = "0"

    var enabled: Boolean = true

    override fun payWithCallback(
        orderInfo: String,
        isShowLoading: Boolean,
        output: OutputCallback<PayResult>) {
        output.invoke(
            PayResult(
                null
            )
        )
    }

}
