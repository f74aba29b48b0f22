/*
 * Holds the most recent location as shared mutable state, starting at 0.0, 0.0 and an empty
 * address. It also decides whether the user H5 page may be preloaded.
 */
package checker

import android.content.Context
import android.net.ConnectivityManager
import account.UserManager

/**
 * O2O 用户 H5 的预加载规则与最近一次定位
 */
object UserH5Checker {

    var latitude = 0.0
    var longitude = 0.0
    var address = ""

    /**
     * 登录用户且在不计流量的网络下才预加载
     */
    fun shouldPreload(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return UserManager.getInstance().isLogin() && !cm.isActiveNetworkMetered
    }
}
