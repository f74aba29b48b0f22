/*
 * Reads resultStatus, result and memo from the Alipay payV2 result map; a null map leaves all
 * three null.
 */
package net.dravator.pay.ali.core

/**
 * <p>类说明：支付宝 payV2 的返回结果
 *
 */
class PayResult(rawResult: Map<String, String>?) {

    val resultStatus: String? = rawResult?.get("resultStatus")

    val result: String? = rawResult?.get("result")

    val memo: String? = rawResult?.get("memo")

    override fun toString(): String = "resultStatus={$resultStatus};memo={$memo};result={$result}"
}
