/*
 * Turns a mini program metadata response into cached data and a stream of events for the caller. A
 * successful response is marked as a preview, stored as JSON in preferences under a key derived
 * from appCode, and reported as BeanLoaded. MiniAppLoader then gets listeners for index.html that
 * report DownloadStart, DownloadProgress and DownloadError through the same callback. A failed
 * response or a stream error reports only DownloadError with the raw appCode, so the caller tells
 * the steps apart by the event type.
 */
package net.dravator.miniprogram

import android.content.Context
import com.google.gson.Gson
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import net.dravator.miniprogram.beans.MPAppBean
import net.dravator.miniprogram.beans.MPResponse
import org.json.JSONObject

/**
 * AppLoadObserver - 请求成功后回调 BeanLoaded
 */
class AppLoadObserver(
    private val context: Context,
    private val appCode: String?,
    private val callback: (Any) -> Unit
) : Observer<MPResponse> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(response: MPResponse) {
        if (response.isSuccess) {
            val bean = response.obj
            bean.isPreview = true
            // A null or empty appCode uses "" as the preference key. JSON input is keyed by its
            // "code" field. Other input keeps only the text before the first '/' after
            // getAppCodeWithIndex, so "a/b" is keyed as "a".
            val appCode = if (this.appCode == null || this.appCode.isEmpty()) "" else {
                if (AppCodeUtils.isJson(this.appCode)) {
                    val jsonObject = JSONObject(this.appCode)
                    val codeByJson = jsonObject.optString("code")
                    AppCodeUtils.getKeyByCode(codeByJson)
                } else {
                    val codeByDefine = AppCodeUtils.getAppCodeWithIndex(this.appCode)
                    val arr = if (codeByDefine.contains("/")) codeByDefine.split("/") else emptyList()
                    AppCodeUtils.getKeyByAppCode(if (arr.isNotEmpty()) arr[0] else codeByDefine)
                }
            }
            // The bean is cached before BeanLoaded is sent, so a listener reacting to that event
            // can already read it back under this key.
            PreferenceHelper.putString(context, appCode, Gson().toJson(bean))
            callback.invoke(BeanLoaded(bean))
            // Each loader callback is wrapped into an event object, so the caller handles every
            // stage through the one callback.
            MiniAppLoader.registerListeners(
                context,
                bean,
                "index.html",
                { loaded: MPAppBean -> notifyAppLoaded(callback, bean, loaded) },
                { progress: Double -> notifyProgress(callback, progress) },
                { error: String -> notifyError(callback, error) },
            )
        } else {
            // This carries the appCode given to the constructor, which may be null, not the
            // derived preference key.
            callback.invoke(DownloadError(appCode))
        }
    }

    override fun onError(e: Throwable) {
        callback.invoke(DownloadError(appCode))
    }

    override fun onComplete() {
    }

    companion object {
        // 通知方法（下载开始/进度/错误）
        fun notifyAppLoaded(callback: (Any) -> Unit, bean: MPAppBean, loaded: MPAppBean) {
            callback.invoke(DownloadStart(bean))
        }

        fun notifyProgress(callback: (Any) -> Unit, progress: Double) {
            callback.invoke(DownloadProgress(progress))
        }

        fun notifyError(callback: (Any) -> Unit, error: String) {
            callback.invoke(DownloadError(error))
        }
    }
}
