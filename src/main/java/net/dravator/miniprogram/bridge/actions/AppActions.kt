/*
 * Bridge actions for app-level tasks: checking installed packages, forwarding custom events,
 * opening pages or other mini apps, previewing images, dialing, vibrating and checking action
 * availability. When required() finds nothing, it has already answered with an error and the
 * action just returns. Actions that start an activity answer success(null) right after starting
 * it, without waiting for a result.
 */
package net.dravator.miniprogram.bridge.actions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.google.gson.JsonElement
import net.dravator.miniprogram.CCMPSDK
import net.dravator.miniprogram.MapNavigator
import net.dravator.miniprogram.beans.MPWebBean
import net.dravator.miniprogram.bridge.ActionRegistry
import net.dravator.miniprogram.bridge.BridgeCallback
import net.dravator.miniprogram.core.MiniProgramActivity
import net.dravator.miniprogram.core.PhotoDetailActivity

/** 参数对象中的字符串，或参数本身的字符串 */
private fun JsonElement?.text(key: String): String? = when {
    this == null || isJsonNull -> null
    // Only primitive members are read, so a nested object or array under the key counts as absent.
    // Numbers and booleans come back as their string form.
    isJsonObject -> asJsonObject.get(key)?.takeIf { it.isJsonPrimitive }?.asString
    // A bare primitive stands in for any key, so params of "123" serve equally as packageName, url
    // or code.
    isJsonPrimitive -> asString
    else -> null
}

/** The non-empty string parameter, or null after answering that it is missing. */
private fun JsonElement?.required(key: String, callback: BridgeCallback): String? =
    text(key)?.takeIf { it.isNotEmpty() } ?: null.also { callback.error("Missing '$key' parameter.") }

/** 应用是否已安装：{packageName} */
object CheckAppInstalled : MiniProgramAction {
    override fun execute(context: Context, params: JsonElement?, callback: BridgeCallback) {
        val name = params.required("packageName", callback) ?: return
        callback.success(MapNavigator.isAppInstalled(context, name))
    }
}

/** 页面事件交给宿主（"HandleCustomEvent"） */
object AppHandleEvent : MiniProgramAction {
    /**
     * Forwards params and callback unchanged. The answer comes from whatever action is registered
     * as HandleCustomEvent, or is the not-supported error if none is.
     */
    override fun execute(context: Context, params: JsonElement?, callback: BridgeCallback) =
        ActionRegistry.startAction(context, "HandleCustomEvent", params, callback)
}

/** 在新的小程序页面中打开网址：{url, title} */
object OpenWindow : MiniProgramAction {
    override fun execute(context: Context, params: JsonElement?, callback: BridgeCallback) {
        val url = params.required("url", callback) ?: return
        // title is read only from an object. A bare string parameter becomes the url but not the
        // title.
        val bean = MPWebBean(url, params?.takeIf { it.isJsonObject }.text("title"), 1)
        context.startActivity(Intent(context, MiniProgramActivity::class.java).putExtra("KEY_WEB_BEAN", bean))
        callback.success(null)
    }
}

/** 关闭当前页面 */
object CloseWindow : MiniProgramAction {
    override fun execute(context: Context, params: JsonElement?, callback: BridgeCallback) {
        (context as Activity).finish()
        callback.success(null)
    }
}

/** 打开另一个小程序：{code}（小程序码、地址或 JSON） */
object OpenMiniApp : MiniProgramAction {
    override fun execute(context: Context, params: JsonElement?, callback: BridgeCallback) {
        val code = params.required("code", callback) ?: return
        CCMPSDK.open(context, code)
        callback.success(null)
    }
}

/** 预览图片：{urls: [...], current} */
object PreviewImage : MiniProgramAction {
    override fun execute(context: Context, params: JsonElement?, callback: BridgeCallback) {
        // Each element is read with asString, so a non-primitive element throws.
        val urls = params?.takeIf { it.isJsonObject }?.asJsonObject?.getAsJsonArray("urls")?.map { it.asString }
        if (urls.isNullOrEmpty()) {
            callback.error("Missing 'urls' parameter.")
            return
        }
        context.startActivity(Intent(context, PhotoDetailActivity::class.java)
            .putStringArrayListExtra("urls", ArrayList(urls))
            .putExtra("index", maxOf(urls.indexOf(params.text("current")), 0)))
        callback.success(null)
    }
}

/** 打开拨号界面：{phoneNumber} */
object MakeCall : MiniProgramAction {
    override fun execute(context: Context, params: JsonElement?, callback: BridgeCallback) {
        val phone = params.required("phoneNumber", callback) ?: return
        // ACTION_DIAL only fills in the dialer, and the user still has to place the call.
        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
        callback.success(null)
    }
}

/** 短振动反馈 */
object VibrateFeedback : MiniProgramAction {
    override fun execute(context: Context, params: JsonElement?, callback: BridgeCallback) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // API 26 and later use a one-shot VibrationEffect. Older versions take the 30 ms duration
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(30)
        }
        callback.success(null)
    }
}

/** 动作是否可用：{name} */
object CanIUse : MiniProgramAction {
    override fun execute(context: Context, params: JsonElement?, callback: BridgeCallback) =
        callback.success(params.text("name")?.let { ActionRegistry.actionMap.containsKey(it) } ?: false)
}
