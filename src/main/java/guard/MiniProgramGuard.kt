/*
 * Recognises mini-program addresses by their fixed prefix, and records for each code whether its
 * introduction was shown, in a private preferences file opened on first use.
 */
package guard

import android.content.Context
import com.dravator.basic.common.utils.AppInfoUtils

/**
 * 小程序地址的判断，与每个小程序的介绍是否已显示过（保存在 SharedPreferences）
 */
object MiniProgramGuard {

    /**
     * 小程序地址以应用码开头，如 "MediaConvergenceXinhua-ykb#/pages/..."
     */
    const val URL_PREFIX = "MediaConvergenceXinhua-"

    private val prefs by lazy {
        AppInfoUtils.getApp().getSharedPreferences("mini_program_info", Context.MODE_PRIVATE)
    }

    fun isMiniProgramUrl(url: String?): Boolean = url?.startsWith(URL_PREFIX) == true

    /**
     * A null code maps to the same key as an empty code, so the two share one flag.
     */
    fun isInfoShown(code: String?): Boolean = prefs.getBoolean(code.orEmpty(), false)

    fun setInfoShown(code: String?, shown: Boolean) {
        prefs.edit().putBoolean(code.orEmpty(), shown).apply()
    }
}
