/*
 * Streams a whole Retrofit response body into a temporary file beside the target, emitting byte
 * progress as a Flowable, and then renames the temporary file to the request's target file. The
 * target only gets its name after a full copy. Cancellation or any exception deletes the temporary
 * file instead.
 */
package dispatch

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import okhttp3.ResponseBody
import progress.DownloadSupport
import progress.Progress
import retrofit2.HttpException
import retrofit2.Response
import task.DownloadRequest
import java.io.File
import java.io.IOException

/**
 * <p>类说明：整体下载（不续传）：先写入 .tmp 文件，完成后改名为目标文件
 *
 */
class DefaultDispatchTask : DispatchTask {

    /**
     * LATEST backpressure keeps only the newest progress value when the consumer is slower than
     * the copy loop.
     */
    override fun download(request: DownloadRequest, response: Response<ResponseBody>): Flowable<Progress> =
        Flowable.create({ emitter ->
            val body = response.body()
            // A non-2xx status or a missing body ends the stream with HttpException before any
            // file is touched.
            if (!response.isSuccessful || body == null) {
                emitter.onError(HttpException(response))
                return@create
            }
            val target = DownloadSupport.getFile(request)
            target.parentFile?.mkdirs()
            // Example: target /x/a.apk is first written as /x/a.apk.tmp.
            val temp = File(target.path + ".tmp")
            // Read once before copying; -1 when the server sends no length.
            val total = body.contentLength()
            var current = 0L
            try {
                body.byteStream().use { input ->
                    temp.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        // Cancellation is checked once per 8 KB chunk, so the copy stops soon
                        // after the subscriber cancels.
                        while (!emitter.isCancelled) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            current += read
                            // the percent is only known with a length
                            if (total > 0) emitter.onNext(Progress(current, total))
                        }
                    }
                }
                // A cancelled copy removes the partial file and sends no terminal event.
                if (emitter.isCancelled) {
                    temp.delete()
                    return@create
                }
                if (!temp.renameTo(target)) throw IOException("Cannot move $temp to $target")
                emitter.onComplete()
            } catch (e: Exception) {
                temp.delete()
                // tryOnError skips delivery when the subscriber has already cancelled, instead of
                // reporting the error as undeliverable.
                emitter.tryOnError(e)
            }
        }, BackpressureStrategy.LATEST)
}
