/*
 * Registers an AliPayer factory with PayTaskRegistry when ARouter initialises the service. pay
 * then runs an order through that factory as a suspend call.
 */
package net.dravator.pay.ali

import android.app.Activity
import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.dravator.basic.common.service.PayAliService

import net.dravator.pay.ali.core.AliPayer

import payment.PayTaskRegistry

@Route(path = "/payali/PayAliService")
class AlipayServiceImpl : PayAliService {

    override fun init(context: Context?) {
        PayTaskRegistry.register {
            AliPayer(it!!)
        }
    }

    override suspend fun pay(activity: Activity, orderInfo: String): Any {
        if (!AliPayFactory.AliPayFactoryCompanion.isAvailable()) {
            return "未接入支付宝支付渠道"
        }

        // A null resultStatus and the code 6001 are turned into message strings. Any other status
        // returns the PayResult itself, so callers get either a String or a PayResult.
        return AliPayFactory.AliPayFactoryCompanion.createPayTask(activity).pay(orderInfo).apply {
            when (resultStatus) {
                null -> return "请求支付失败"
                "6001" -> return "支付已取消"
            }
        }
    }
}
