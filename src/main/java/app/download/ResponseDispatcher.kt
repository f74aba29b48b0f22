/*
 * Dispatcher given to DownloadSupport.fetch: it ignores the response and returns a new
 * DefaultDispatchTask on every call.
 */
package app.download

import dispatch.DefaultDispatchTask
import dispatch.DispatchTask
import dispatch.Dispatcher
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * <p>类说明：默认处理
 *
 */

object ResponseDispatcher : Dispatcher {


    override fun dispatch(response: Response<ResponseBody>): DispatchTask {
        return DefaultDispatchTask()
    }
}
