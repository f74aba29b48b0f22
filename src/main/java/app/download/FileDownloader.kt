/*
 * Starts a file download and reports each outcome through a callback. It builds a DownloadRequest
 * and returns Success at once if that file already exists. Otherwise it passes the request to
 * DownloadSupport.fetch with DownloadClient and ResponseDispatcher, then turns each emission into
 * Progress, Error or Success. Disposing the returned Disposable ends the subscription.
 */
package app.download

import com.dravator.basic.common.utils.LogUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.io.File
import progress.DownloadSupport
import task.DownloadRequest

/**
 * <p>类说明：文件下载
 *
 */
object FileDownloader {

    /**
     * 下载文件
     */
    fun download(fileUrl: String,
                 fileSavePath: String,
                 fileSaveName: String,
                 callback: (result: DownloadResult) -> Unit): Disposable {
        val request = DownloadRequest(
            url = fileUrl,
            saveDir = fileSavePath,
            fileName = fileSaveName
        )

        val fetchFile: File = DownloadSupport.getFile(request)
        // An existing file counts as done. No request is made, the callback runs right away on the
        // caller's thread, and an already-disposed Disposable is returned, so callers can handle
        // both paths alike.
        if (fetchFile.exists()) {
            callback.invoke(DownloadResult.Success(DownloadSupport.getFile(request)))
            return Disposables.disposed()
        }

        // Fetching is subscribed on the io scheduler and observed on the Android main thread, so
        // every callback on this path runs on the main thread. Success is built from fileSavePath
        // and fileSaveName.
        return DownloadSupport.fetch(
            request = request,
            client = DownloadClient,
            dispatcher = ResponseDispatcher
        )
            .doOnSubscribe { LogUtils.i("开始下载：${fileUrl}") }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = {
                    val percent = it.percent
                    callback.invoke(DownloadResult.Progress(percent))
                    LogUtils.i("下载进度：${percent}")
                },
                onError = {
                    callback.invoke(DownloadResult.Error(it))
                    LogUtils.e("下载失败: ${it.message}")
                },
                onComplete = {
                    callback.invoke(DownloadResult.Success(File(fileSavePath, fileSaveName)))
                    LogUtils.i("下载完成：${fileUrl}")
                }
            )
    }

}
