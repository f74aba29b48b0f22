/*
 * Builds the JSON object of device facts handed to pages: build and OS identifiers, the app's
 * version name, and sizes converted from pixels to dp through WindowUtils.pxToDp. The screen
 * entries and the window entries are both filled from the same display metrics.
 */
package net.dravator.miniprogram

import android.content.Context
import android.os.Build
import org.json.JSONObject
import java.util.Locale

/** 给页面的设备信息（尺寸为 dp） */
object DeviceInfoUtils {
    fun buildDeviceInfoJson(context: Context): JSONObject {
        // Display metrics hold raw pixels. For example, 1080 px wide at density 3.0 becomes
        // (int)(360 + 0.5) = 360 dp.
        val metrics = context.resources.displayMetrics
        return JSONObject()
            .put("brand", Build.BRAND)
            .put("model", Build.MODEL)
            .put("system", "Android " + Build.VERSION.RELEASE)
            .put("platform", "android")
            .put("version", context.packageManager.getPackageInfo(context.packageName, 0).versionName)
            .put("SDKVersion", Build.VERSION.SDK_INT)
            .put("screenWidth", WindowUtils.pxToDp(context, metrics.widthPixels))
            .put("screenHeight", WindowUtils.pxToDp(context, metrics.heightPixels))
            .put("windowWidth", WindowUtils.pxToDp(context, metrics.widthPixels))
            .put("windowHeight", WindowUtils.pxToDp(context, metrics.heightPixels))
            .put("pixelRatio", metrics.density.toDouble())
            .put("statusBarHeight", WindowUtils.pxToDp(context, WindowUtils.getStatusBarHeight()))
            .put("language", Locale.getDefault().toLanguageTag())
    }
}
