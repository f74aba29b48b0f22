/*
 * Gives a static entry point that hands pay task creation and the availability check to
 * PayTaskRegistry, which AlipayServiceImpl fills.
 */
package net.dravator.pay.ali

import android.app.Activity

import net.dravator.pay.ali.core.PayExecutor

import payment.PayTaskRegistry

interface AliPayFactory{
    companion object AliPayFactoryCompanion{
        fun createPayTask(activity: Activity): PayExecutor {
            return PayTaskRegistry.createPayTask(activity)
        }

        fun isAvailable(): Boolean =
            PayTaskRegistry.isRegistered()
    }
}
