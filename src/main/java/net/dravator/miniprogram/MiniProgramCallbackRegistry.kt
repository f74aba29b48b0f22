package net.dravator.miniprogram

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * MiniProgramCallbackRegistry - 按 appCode 隔离回调
 * 多个小程序可同时等待各自的回调，互不干扰。
 */
abstract class MiniProgramCallbackRegistry {
    companion object {
        private val callbacksByAppCode = ConcurrentHashMap<String, CopyOnWriteArrayList<AppCallback>>()

        @JvmStatic
        fun register(appCode: String, callback: AppCallback) {
            // compute creates at most one list per appCode and adds to it atomically, so a dispatch
            // removes the list either before or after the add, never in between.
            callbacksByAppCode.compute(appCode) { key, list -> (list ?: newCallbackList(key)).apply { add(callback) } }
        }

        private fun newCallbackList(appCode: String): CopyOnWriteArrayList<AppCallback> {
            return CopyOnWriteArrayList()
        }

        @JvmStatic
        fun dispatch(appCode: String, data: String) {
            // The list is taken out first, so a register during the calls starts a new one.
            val callbacks = callbacksByAppCode.remove(appCode)
            if (callbacks != null) {
                callbacks.forEach { callback ->
                    callback.onResult.invoke(data)
                }
            }
        }
    }
}
