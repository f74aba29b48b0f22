/*
 * Returns client identity data for the mini-program: the app sign encrypted by AesEncryptor, the
 * configured host with one trailing slash removed, and the site ID. It ignores its params and
 * always reports success.
 */
package net.dravator.miniprogram.bridge.actions

import android.content.Context
import com.google.gson.JsonElement
import net.dravator.miniprogram.AesEncryptor
import net.dravator.miniprogram.AppConfig
import net.dravator.miniprogram.bridge.BridgeCallback
import org.json.JSONObject

object GetClientSign : MiniProgramAction {
    override fun execute(context: Context, params: JsonElement?, callback: BridgeCallback) {
        val cloudClientSign = JSONObject()
        cloudClientSign.put("cs", AesEncryptor.encrypt(AppConfig.APP_SIGN))
        cloudClientSign.put("subDomain", AppConfig.APP_HOST.removeSuffix("/"))
        cloudClientSign.put("siteId", AppConfig.APP_SITE) // 站点ID
        callback.success(cloudClientSign)
    }

}
