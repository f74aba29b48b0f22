/*
 * Checks the context and the url parameter, then hands the url to an AppChooserDialog shown on the
 * calling FragmentActivity. Each failed check sends its own error message and returns before any
 * dialog is built.
 */
package net.dravator.miniprogram.bridge.actions

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonElement
import net.dravator.miniprogram.AppChooserDialog
import net.dravator.miniprogram.bridge.BridgeCallback

// Specific Action: Open URL through a dialog shown by the activity

object OpenOutWindow : MiniProgramAction { // params: JSONObject (url: String)
    override fun execute(context: Context, params: JsonElement?, callback: BridgeCallback) {
        if (context !is FragmentActivity) {
            callback.error("Execution context is not an Activity, cannot show dialog.")
            return
        }

        if (params == null || !params.isJsonObject) {
            callback.error("Invalid parameters: params must be a JSON object.")
            return
        }

        val paramsObject = params.asJsonObject

        if (!paramsObject.has("url")) {
            callback.error("Missing 'url' parameter.")
            return
        }

        // A primitive of any kind is read as text, so {"url": 5} gives "5". An object or an array
        // gives null and is rejected below.
        val url = paramsObject.get("url")?.let {
            if (!it.isJsonNull && it.isJsonPrimitive) {
                it.asString
            } else {
                null
            }
        }
        if (url.isNullOrEmpty()) {
            callback.error("url parameter cannot be null or empty.")
            return
        }

        val activity = context as FragmentActivity
        val openUrlDialog = AppChooserDialog(activity, url)

        openUrlDialog.show(activity.supportFragmentManager, "OpenUrlOutWindowDialog")
        // Success is reported right after the dialog is shown, without waiting for the user's
        // choice.
        callback.success(null)
    }
}
