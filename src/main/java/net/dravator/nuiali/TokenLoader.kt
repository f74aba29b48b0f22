/*
 * Caches the last loaded token and reuses it until its lifetime runs out, otherwise calls load.
 * Answers are dropped once the activity is finishing.
 */
package net.dravator.nuiali

import android.app.Activity

/**
 * 访问令牌：过期前用缓存的，需要时由 load 向服务端取；页面已关闭时不再回调
 */
class TokenLoader(private val activity: Activity, private val load: (RequestResultBack<Token>) -> Unit) {

    private var token: Token? = null
    private var expireAt = 0L

    fun getToken(back: RequestResultBack<Token>) {
        val cached = token
        if (cached != null && System.currentTimeMillis() < expireAt) {
            back.onResult(cached)
            return
        }
        load(RequestResultBack { result ->
            token = result
            // Example: a token with expireTime 600000 loaded at time t is reused until t+600000.
            expireAt = System.currentTimeMillis() + result.expireTime
            if (!activity.isFinishing) back.onResult(result)
        })
    }
}
