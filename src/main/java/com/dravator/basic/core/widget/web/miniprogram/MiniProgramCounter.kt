/*
 * Counts closes per mini program in a private SharedPreferences file, keyed by the code
 * AppCodeUtils derives from the URL.
 */
package com.dravator.basic.core.widget.web.miniprogram

import android.content.Context
import net.dravator.miniprogram.AppCodeUtils

/**
 * 记录每个小程序被关闭的次数（SharedPreferences，按小程序码）
 */
object MiniProgramCounter {

    fun recordClose(context: Context, url: String?) {
        if (url.isNullOrEmpty()) return
        val prefs = context.getSharedPreferences("mini_program_counter", Context.MODE_PRIVATE)
        val code = AppCodeUtils.getAppCode(url)
        // Read, add one, write back with apply; an unseen code starts from 0, so its first close
        // stores 1.
        prefs.edit().putInt(code, prefs.getInt(code, 0) + 1).apply()
    }
}
