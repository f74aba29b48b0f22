/*
 * Collects the fields sent with every request: site, app id, current user id, app version name,
 * platform and a timestamp. All of them are fixed when the object is built, so the timestamp and
 * user id are those at construction time. getMap returns a new mutable map that callers extend, as
 * loadUserInfo does with the token.
 */
package net.dravator.miniprogram.beans

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import net.dravator.miniprogram.AppConfig
import net.dravator.miniprogram.AppContextHolder
import net.dravator.miniprogram.AppIdProvider
import net.dravator.miniprogram.UserSessionManager

/**
 * 描述：所有接口请求都会携带的值
 */
class MPBaseParam {
    private var siteId: String? = null
    public var appId: String
    private var userId: String? = null
    private var versionName: String? = null
    private var platform: String? = "android"

    //RequestBody中时间戳为String类型
    private var timestamp = System.currentTimeMillis().toString()

    init {
        siteId = AppConfig.APP_SITE

        appId = AppIdProvider.getAppId()

        // With no loaded user the id is "", which keeps the !! in getMap from failing.
        if (UserSessionManager.userInfo?.id != null) {
            userId = UserSessionManager.userInfo?.id
        } else {
            userId = ""
        }

        val context: Context = AppContextHolder.get().applicationContext
        val packageManager = context.packageManager
        var packInfo: PackageInfo? = null
        // "1.0.0" remains only if the package lookup throws; a null versionName becomes "".
        versionName = "1.0.0"
        try {
            packInfo = packageManager.getPackageInfo(context.packageName, 0)
            versionName = packInfo.versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    fun getMap():HashMap<String, String> {
        return hashMapOf("timestamp" to timestamp,
            "siteId" to siteId!!,
            "appId" to appId,
            "userId" to userId!!,
            "apiSign" to AppConfig.APP_SIGN,
            "platform" to platform!!)
    }
}
