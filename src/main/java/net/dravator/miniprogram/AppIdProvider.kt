/*
 * Returns a random UUID kept in preferences, created and saved on the first call so later calls
 * return it.
 */
package net.dravator.miniprogram

import java.util.UUID

/**
 * 本次安装的固定 id（首次使用时生成，保存在 SharedPreferences）
 */
object AppIdProvider {
    private const val KEY = "sdk_app_install_id"

    fun getAppId(): String {
        PreferenceHelper.initPrefs(AppContextHolder.get())
        return PreferenceHelper.prefs.getString(KEY, null)
            ?: UUID.randomUUID().toString().also { PreferenceHelper.putString(AppContextHolder.get(), KEY, it) }
    }
}
