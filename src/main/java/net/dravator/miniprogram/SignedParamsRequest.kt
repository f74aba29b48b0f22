/*
 * Signs a behavior-log parameter map and posts it through fetchBehaviorLog.
 */
package net.dravator.miniprogram

import java.util.ArrayList
import java.util.HashMap

internal class SignedParamsRequest(private val params: HashMap<String, Any?>) {

    suspend fun request(): MPBghResp {
        val api = RetrofitProvider.getRetrofit().create<MiniProgramApi>(MiniProgramApi::class.java)
        val data = HashMap<String, Any>()
        val keys: MutableList<String> = ArrayList<String>()
        for (key in this.params.keys) {
            keys.add(key)
        }
        // Values are joined in sorted key order; e.g. {b=2, a=1, signKey=k} signs "1&2&k".
        keys.sort()
        val sign = StringBuilder()
        for (key in keys) {
            val valueStr = this.params.get(key)
            sign.append(valueStr).append("&")
            // signKey is signed but never sent, and null values stay out of the body.
            if (valueStr != null && key != "signKey") {
                data[key] = valueStr
            }
        }

        // Drops the trailing "&" before signing.
        data["sign"] =
            SignUtils.sign(sign.substring(0, sign.length - 1))

        return api.fetchBehaviorLog(data)
    }
}
