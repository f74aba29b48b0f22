/*
 * Opens a mini app in three stages. open() posts the app code to the info endpoint and passes the
 * reply, on the main thread, to AppLoadObserver. registerListeners() makes sure the offline
 * package for that code and version is unpacked under filesDir, downloading and unzipping it on a
 * worker thread, and posts every callback to the main looper. entryUrl() then builds the file URL
 * of its index.html.
 */
package net.dravator.miniprogram

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.dravator.basic.common.http.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.dravator.miniprogram.beans.MPAppBean
import net.dravator.miniprogram.beans.MPBaseParam
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.util.zip.ZipInputStream

/**
 * 小程序的加载：请求小程序信息，下载并解压离线包（zip）到本地，回调在主线程
 */
object MiniAppLoader {
    private val main = Handler(Looper.getMainLooper())
    /**
     * This download client only applies the RetrofitManager.toServer rewrite. Unlike the
     * RetrofitProvider client, it does not sign requests.
     */
    private val client by lazy {
        OkHttpClient.Builder().addInterceptor { chain -> chain.proceed(RetrofitManager.toServer(chain.request())) }.build()
    }

    /** 打开小程序地址或小程序码：事件见 AppLoadObserver */
    fun open(context: Context, url: String, onEvent: (Any) -> Unit) {
        val map = MPBaseParam().getMap()
        // The code that AppCodeUtils extracts from the url is the only field added to the base
        // parameters.
        map["code"] = AppCodeUtils.getAppCode(url)
        RetrofitProvider.getRetrofit().create(MiniProgramApi::class.java).fetchAppInfo(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AppLoadObserver(context, url, onEvent))
    }

    /** 离线包已解压（同一版本）时直接回调 onLoaded，否则下载并报告进度 */
    fun registerListeners(
        context: Context,
        bean: MPAppBean,
        entry: String,
        onLoaded: (MPAppBean) -> Unit,
        onProgress: (Double) -> Unit,
        onError: (String) -> Unit
    ) {
        val dir = appDir(context, bean)
        // The entry file's presence is the cache test, for example
        // filesDir/miniprogram/<code>/<version>/<entry>. On a hit, onLoaded runs synchronously on
        // the caller's thread rather than being posted.
        if (File(dir, entry).exists()) {
            onLoaded(bean)
            return
        }
        Thread {
            try {
                client.newCall(Request.Builder().url(bean.packageUrl).build()).execute().use { response ->
                    val body = response.body()
                    if (!response.isSuccessful || body == null) throw IllegalStateException("package ${response.code()}")
                    // contentLength is -1 when the length is unknown, and then no progress is
                    // reported.
                    val total = body.contentLength().toDouble()
                    val zip = File(context.cacheDir, "${bean.code}.zip")
                    zip.outputStream().use { out ->
                        val input = body.byteStream()
                        val buffer = ByteArray(8192)
                        var read = 0L
                        var n = input.read(buffer)
                        while (n >= 0) {
                            out.write(buffer, 0, n)
                            read += n
                            // Progress is a percentage as a double. For example, 4096 of 16384
                            // bytes read gives 25.0.
                            if (total > 0) main.post { onProgress(read * 100 / total) }
                            n = input.read(buffer)
                        }
                    }
                    // The zip goes to cacheDir first and is removed after unpacking. If unzip
                    // throws, the delete is skipped.
                    unzip(zip, dir)
                    zip.delete()
                }
                // This is reached only when the download and unzip finish without throwing. Any
                // exception, including a non-2xx status, posts onError instead.
                main.post { onLoaded(bean) }
            } catch (e: Exception) {
                main.post { onError(e.message ?: "download failed") }
            }
        }.start()
    }

    /** 本地入口页，带上小程序地址中的页面路径 */
    fun entryUrl(context: Context, bean: MPAppBean, url: String): String {
        // The page path is whatever follows the first slash. If getAppCodeWithIndex returns
        // "abc/pages/home", the URL ends in index.html#/pages/home. With no slash, the bare
        // index.html URL is used.
        val page = AppCodeUtils.getAppCodeWithIndex(url).substringAfter('/', "")
        return "file://" + File(appDir(context, bean), "index.html").path + if (page.isEmpty()) "" else "#/$page"
    }

    private fun appDir(context: Context, bean: MPAppBean) = File(context.filesDir, "miniprogram/${bean.code}/${bean.version}")

    private fun unzip(zip: File, dir: File) {
        ZipInputStream(zip.inputStream()).use { input ->
            var item = input.nextEntry
            while (item != null) {
                // Entry names are resolved under dir as given. Directories are created, and each
                // file overwrites any existing copy.
                val file = File(dir, item.name)
                if (item.isDirectory) {
                    file.mkdirs()
                } else {
                    file.parentFile?.mkdirs()
                    file.outputStream().use { input.copyTo(it) }
                }
                item = input.nextEntry
            }
        }
    }
}
