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
            // computeIfAbsent creates at most one list per appCode, even under concurrent
            // registers.
            val list = callbacksByAppCode.computeIfAbsent(appCode) { key -> newCallbackList(key) }
            list.add(callback)
        }

        private fun newCallbackList(appCode: String): CopyOnWriteArrayList<AppCallback> {
            return CopyOnWriteArrayList()
        }

        @JvmStatic
        fun dispatch(appCode: String, data: String) {
            val callbacks = callbacksByAppCode[appCode]
            if (callbacks != null) {
                callbacks.forEach { callback ->
                    callback.onResult.invoke(data)
                }
                callbacksByAppCode.remove(appCode)
            }
        }
    }
}
