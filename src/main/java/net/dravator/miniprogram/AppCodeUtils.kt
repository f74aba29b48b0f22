/*
 * Extracts the mini-program code from an address, a "code/page" path or a JSON object with a code
 * field. It also builds the preferences key under which that code's info is cached.
 */
package net.dravator.miniprogram

import org.json.JSONObject

/**
 * 小程序码：小程序地址 "MediaConvergenceXinhua-<code>#/<page>"、"code/page" 或 JSON {"code": …}
 */
object AppCodeUtils {
    const val URL_PREFIX = "MediaConvergenceXinhua-"
    private const val KEY_PREFIX = "mp_app_"

    fun isJson(text: String): Boolean = try {
        JSONObject(text)
        true
    } catch (e: Exception) {
        false
    }

    fun isMiniProgramUrl(url: String?): Boolean = url?.startsWith(URL_PREFIX) == true

    /** 去掉地址前缀，得到 "code/page…" */
    fun getAppCodeWithIndex(url: String): String = url.removePrefix(URL_PREFIX).replaceFirst("#/", "/")

    /** 只取小程序码 */
    fun getAppCode(code: String): String {
        val text = if (isJson(code)) JSONObject(code).optString("code") else code
        // The prefix is removed, "#/" becomes "/" and the text is cut at the first / ? or #:
        // "MediaConvergenceXinhua-ykb#/pages/a?x=1" gives "ykb".
        return getAppCodeWithIndex(text).split('/', '?', '#')[0]
    }

    /** 缓存小程序信息的 SharedPreferences 键 */
    fun getKeyByAppCode(appCode: String): String = KEY_PREFIX + appCode

    /** JSON 中的 code 对应的键，与 getKeyByAppCode 一致 */
    fun getKeyByCode(jsonCode: String): String = getKeyByAppCode(getAppCode(jsonCode))
}
