/*
 * Resolves a request's target file as saveDir/fileName and builds the download stream. The HTTP
 * response is handed to the dispatcher, whose chosen handler turns it into Progress events.
 */
package progress

import dispatch.Dispatcher
import io.reactivex.Flowable
import request.HttpClient
import task.DownloadRequest
import java.io.File

/**
 * <p>类说明：下载的发起与保存位置
 *
 */
object DownloadSupport {

    fun getFile(request: DownloadRequest): File = File(request.saveDir, request.fileName)

    /**
     * Cold: nothing is requested until subscription.
     */
    fun fetch(request: DownloadRequest, client: HttpClient, dispatcher: Dispatcher): Flowable<Progress> =
        Flowable.defer { client.get(request.url, emptyMap()) }
            .flatMap { dispatcher.dispatch(it).download(request, it) }
}
