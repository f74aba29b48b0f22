/*
 * Chooses which DispatchTask handles a given download response.
 */
package dispatch

import okhttp3.ResponseBody
import retrofit2.Response

interface Dispatcher {

    fun dispatch(response: Response<ResponseBody>): DispatchTask
}
