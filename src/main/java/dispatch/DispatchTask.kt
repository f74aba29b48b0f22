/*
 * Turns a download response into a stream of progress events for the given request.
 */
package dispatch

import io.reactivex.Flowable
import okhttp3.ResponseBody
import progress.Progress
import retrofit2.Response
import task.DownloadRequest

interface DispatchTask {

    fun download(request: DownloadRequest, response: Response<ResponseBody>): Flowable<Progress>
}
