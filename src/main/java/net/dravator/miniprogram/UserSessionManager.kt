/*
 * Keeps the signed-in user's info in memory and in preferences, tied to the host app's user id.
 * loadUserInfo compares the host id with the id bound in preferences and clears stale data on a
 * mismatch. It then returns the in-memory copy unless forceRefresh is set, and otherwise trades
 * the host token for user info over the network. UserInfoObserver delivers the result on the main
 * thread to handleUserInfoResult, which caches it, stores it as JSON and rebinds the host id, or
 * clears everything on failure. appContext must be set before loading, or the callback just gets
 * null.
 */
package net.dravator.miniprogram

import android.content.Context
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.dravator.miniprogram.beans.MPBaseParam
import net.dravator.miniprogram.beans.MPUserInfoBean
import net.dravator.miniprogram.user.IUserProvider

/**
 * 用户会话管理：统一管理 userInfo 的加载、缓存、用户切换与清除。
 * 向外仅暴露 userProvider、loadUserInfo、appContext、clearUserInfo、userInfo；内部持久化逻辑不对外暴露。
 */
object UserSessionManager {

    var userProvider: IUserProvider? = null
    var appContext: Context? = null
    var userInfo: MPUserInfoBean? = null

    private val gson = Gson()

    /**
     * 用户会话就绪，触发拉取用户信息。
     * @param forceRefresh false=优先返回缓存，true=强制刷新
     */
    fun loadUserInfo(callback: (MPUserInfoBean?) -> Unit, forceRefresh: Boolean) {
        // Without a context no preferences can be read, so nothing else runs.
        val context = appContext ?: run {
            callback(null)
            return
        }
        val hostUserId = userProvider?.getUserId()
        if (PreferenceHelper.prefs == null) {
            PreferenceHelper.initPrefs(context)
        }
        var boundUserId = PreferenceHelper.prefs!!.getString("sdk_binding_host_user_id", "")
        // For example, if the bound id is "u1" but the host now reports "u2", the previous user's
        // cached and stored info is wiped so it is never handed to the new user.
        if (hostUserId.isNullOrEmpty() || hostUserId != boundUserId) {
            clearUserInfo(context)
        }

        // An empty host id means nobody is signed in on the host side.
        if (userProvider?.getUserId().isNullOrEmpty()) {
            clearUserInfo(context)
            callback(null)
            return
        }

        // The cached copy only reaches this point when the host id matched the bound id above.
        userInfo?.let { cached ->
            if (!forceRefresh) {
                callback(cached)
                return
            }
        }

        val resultAction: (Boolean, MPUserInfoBean?) -> Unit = { hasValue, userInfoBean ->
            handleUserInfoResult(context, callback, hasValue, userInfoBean)
        }
        val map = MPBaseParam().getMap()
        // The host token may take a request, so it is read on the io thread. Without a token the
        // chain fails, which clears the info and answers null like a failed exchange.
        Observable.fromCallable { userProvider?.getUserToken() ?: "" }
            .flatMap { token ->
                if (token.isEmpty()) {
                    Observable.error(IllegalStateException("no host token"))
                } else {
                    map["userInfo"] = token
                    RetrofitProvider.getRetrofit().create(MiniProgramApi::class.java).postLoginExchange(map)
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UserInfoObserver(resultAction))
    }

    private fun handleUserInfoResult(context: Context, callback: (MPUserInfoBean?) -> Unit, hasValue: Boolean, userInfoBean: MPUserInfoBean?) {
        if (hasValue && userInfoBean != null) {
            userInfo = userInfoBean
            PreferenceHelper.putString(context, "sdk_user_info_bean", gson.toJson(userInfoBean))
            val hostId = userProvider?.getUserId()
            if (!hostId.isNullOrEmpty()) {
                // The binding is written only for a non-empty id, so a later load with the same
                // host id keeps the cache.
                PreferenceHelper.putString(context, "sdk_binding_host_user_id", hostId)
            }
            callback(userInfoBean)
        } else {
            clearUserInfo(context)
            callback(null)
        }
    }

    fun clearUserInfo(context: Context) {
        userInfo = null
        PreferenceHelper.putString(context, "sdk_user_info_bean", "")
        PreferenceHelper.putString(context, "sdk_binding_host_user_id", "")
    }

}
