/*
 * Bridges the page's share calls to the action registered as "Share". The platform-specific
 * objects copy the argument and stamp a fixed platform on it. ShowShareMenu falls back to the
 * page's saved share data. UpdateTimelineShareData only checks that its argument parses as
 * ShareData.
 */
package net.dravator.miniprogram.bridge.actions

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import net.dravator.miniprogram.BaseWebViewFragment2
import net.dravator.miniprogram.ShareData
import net.dravator.miniprogram.beans.MPShareInfo
import net.dravator.miniprogram.bridge.ActionRegistry
import net.dravator.miniprogram.bridge.BridgeCallback

/** 分享到参数中指定的平台：交给宿主的 "Share" */
object OnMenuSharePlatform : MiniProgramAction {
    override fun execute(context: Context, params: JsonElement?, callback: BridgeCallback) =
        ActionRegistry.startAction(context, "Share", params, callback)
}

/** 分享到固定平台：参数加上 platform 后交给 "Share" */
open class FixedPlatformShare(private val platform: String) : MiniProgramAction {
    override fun execute(context: Context, params: JsonElement?, callback: BridgeCallback) {
        // The argument is deep-copied so the caller's JSON is not changed, and a non-object
        // argument is dropped. Example: {"title":"a"} for OnMenuShareQQ becomes
        // {"title":"a","platform":"qq"}, and an existing platform key is overwritten.
        val data = if (params != null && params.isJsonObject) params.asJsonObject.deepCopy() else JsonObject()
        data.addProperty("platform", platform)
        ActionRegistry.startAction(context, "Share", data, callback)
    }
}

object OnMenuShareQQ : FixedPlatformShare("qq")

object OnMenuShareQZone : FixedPlatformShare("qzone")

object OnMenuShareWeibo : FixedPlatformShare("weibo")

object OnMenuShareWechatSession : FixedPlatformShare("wechat")

/** 显示宿主的分享面板：没有参数时分享页面用 UpdateAppMessageShareData 设的数据（同胶囊栏的分享） */
class ShowShareMenu(private val pageShareInfo: () -> MPShareInfo?) : MiniProgramAction {
    /**
     * Only a Kotlin null argument triggers the fallback; if the page has no share info either,
     * null is passed on.
     */
    override fun execute(context: Context, params: JsonElement?, callback: BridgeCallback) =
        ActionRegistry.startAction(context, "Share", params ?: pageShareInfo()?.let { Gson().toJsonTree(it) }, callback)

    companion object {
        @JvmStatic
        fun create(fragment: BaseWebViewFragment2) = ShowShareMenu { fragment.getShareInfo() }
    }
}

/** 朋友圈分享数据：校验格式后应答 */
object UpdateTimelineShareData : MiniProgramAction {
    override fun execute(context: Context, params: JsonElement?, callback: BridgeCallback) {
        if (params == null || params.isJsonNull) {
            callback.error("分享参数不能为空")
            return
        }
        try {
            // The parsed value is discarded; only whether parsing throws decides between success
            // and error.
            Gson().fromJson(params, ShareData::class.java)
            callback.success(null)
        } catch (e: Exception) {
            callback.error("参数格式错误: ${e.message}")
        }
    }
}
