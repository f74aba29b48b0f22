/*
 * Opens the system settings details page of the host app and ignores params.
 */
package net.dravator.miniprogram.bridge.actions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.google.gson.JsonElement
import net.dravator.miniprogram.bridge.BridgeCallback

// Specific Action: Open App Settings
object OpenAppSystemSetting : MiniProgramAction {
    override fun execute(context: Context, params: JsonElement?, callback: BridgeCallback) {
        try {
            // The package: scheme with this app's own package name selects whose details page the
            // settings screen shows.
            val uri = Uri.parse("package:" + context.packageName)
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
