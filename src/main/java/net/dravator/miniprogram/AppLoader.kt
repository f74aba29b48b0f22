/*
 * Suspending loader that returns an app's info JSON, from the preferences cache or, on a miss,
 * from the server on the IO dispatcher. Successful responses are cached, and the callback runs on
 * the main dispatcher.
 */
package net.dravator.miniprogram

import android.content.Context
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.dravator.miniprogram.beans.MPBaseParam

/**
 * 按小程序码取小程序信息的 JSON：先查缓存，再请求；找不到时为 ""；在主线程回调
 */
object AppLoader {

    suspend fun loadAppJson(context: Context, code: String, cb: (String) -> Unit) {
        PreferenceHelper.initPrefs(context)
        val key = AppCodeUtils.getKeyByAppCode(code)
        // An empty cached value counts as a miss; failures are not stored, so they are retried on
        // the next call.
        val json = PreferenceHelper.prefs.getString(key, "").orEmpty().ifEmpty {
            withContext(Dispatchers.IO) {
                try {
                    val map = MPBaseParam().getMap()
                    map["code"] = code
                    // blockingFirst waits on the IO thread; a thrown error or a non-success
                    // response yields the empty string.
                    val response = RetrofitProvider.getRetrofit().create(MiniProgramApi::class.java).fetchAppInfo(map).blockingFirst()
                    if (response.isSuccess) Gson().toJson(response.obj).also { PreferenceHelper.putString(context, key, it) } else ""
                } catch (e: Exception) {
                    ""
                }
            }
        }
        withContext(Dispatchers.Main) { cb(json) }
    }

    /** 供 launch(block = AppLoader(…)) 使用 */
    operator fun invoke(context: Context, code: String, cb: (String) -> Unit): suspend CoroutineScope.() -> Unit =
        { loadAppJson(context, code, cb) }
}
