/*
 * Parses share settings from the bridge arguments into ShareData with one shared Gson instance,
 * then hands them to an injected handler. The create factory maps imgUrl, link, title and desc
 * onto an MPShareInfo and passes it to the fragment's onShareInfoUpdated.
 */
package net.dravator.miniprogram.bridge.actions

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonElement
import net.dravator.miniprogram.BaseWebViewFragment2
import net.dravator.miniprogram.ShareData
import net.dravator.miniprogram.beans.MPShareInfo
import net.dravator.miniprogram.bridge.BridgeCallback

/**
 * 更新分享数据, 支持 link, desc, imgUrl, title
 */
class UpdateAppMessageShareData(
        private val onUpdate: (ShareData) -> Unit
) : MiniProgramAction {

    companion object {
        private val gson = Gson()
        @JvmStatic
        fun create(fragment: BaseWebViewFragment2) = UpdateAppMessageShareData { share ->
            val info = MPShareInfo().apply {
                sharePic = share.imgUrl
                shareUrl = share.link
                shareTitle = share.title
                shareSummary = share.desc
            }
            fragment.onShareInfoUpdated(info)
        }
    }

    override fun execute(context: Context, element: JsonElement?, callback: BridgeCallback) {
        // A JSON null is rejected just like an absent argument, before Gson runs.
        if (element == null || element.isJsonNull) {
            callback.error("分享参数不能为空")
            return
        }

        try {
            val shareData = gson.fromJson(element, ShareData::class.java)
            onUpdate(shareData)
            callback.success(null)
        } catch (e: Exception) {
            callback.error("参数格式错误: ${e.message}")
        }
    }

}
