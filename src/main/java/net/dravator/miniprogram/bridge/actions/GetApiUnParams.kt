/*
 * Computes a signature named un over the values of the caller's data object plus the signed-in
 * user's us field, and writes it into the data object. It then returns the params with that value
 * added. The input must be a JSON object that has a data key; otherwise the callback gets an
 * error.
 */
package net.dravator.miniprogram.bridge.actions

import android.content.Context
import android.text.TextUtils
import com.google.gson.JsonElement
import net.dravator.miniprogram.SignUtils
import net.dravator.miniprogram.UserSessionManager
import net.dravator.miniprogram.beans.MPUserInfoBean
import net.dravator.miniprogram.bridge.BridgeCallback
import org.json.JSONObject

object GetApiUnParams : MiniProgramAction{
    override fun execute(context: Context, params: JsonElement?, callback: BridgeCallback) {
        if (params == null || !params.isJsonObject) {
            callback.error("Invalid parameters: params must be a JSON object.")
            return
        }
        val jsonObject: JSONObject = try {
            JSONObject(params.toString())
        } catch (e: Exception) {
            e.printStackTrace()
            callback.error("Parameter parsing error")
            return
        }
        if (jsonObject.has("data")) {
            val map = HashMap<String, String>()
            // A data key that does not hold an object falls back to a fresh empty object, so
            // signing still runs, over the user value alone.
            var data = jsonObject.optJSONObject("data")
            if (data == null) {
                data = JSONObject()
            }
            val keys: Iterator<String> = data.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val value: String = data.getString(key)
                map[key] = value
            }
            val values: MutableList<String> = ArrayList()
            if (!map.isEmpty()) {
                val set: Set<Map.Entry<String, String>> = map.entries
                for ((key1, value1) in set) {
                    // Empty values and the apiSign entry are left out of the signed text. Keys
                    // play no part; only values are signed.
                    if (!TextUtils.isEmpty(value1) && key1 != "apiSign") {
                        values.add(value1)
                    }
                }
            }

            val bean: MPUserInfoBean? = UserSessionManager.userInfo
            if (bean != null) {
                if (!TextUtils.isEmpty(bean.us)) {
                    values.add(bean.us!!)
                }
            }
            // Values are sorted ascending and then joined from the end, so the text is in
            // descending order. For example, values b, a, c become "cba" before SignUtils.sign.
            values.sort()
            val sb = StringBuffer()
            var i = values.size - 1
            while (i >= 0) {
                sb.append(values[i])
                i--
            }
            data.put("un", SignUtils.sign(sb.toString()))
            callback.success(jsonObject)
        } else {
            callback.error("Missing 'data' parameter.")
        }
    }
}
