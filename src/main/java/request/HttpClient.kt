/*
 * Abstracts the HTTP GET used for downloads, returning the Retrofit response with its raw body as
 * a Flowable.
 */
package request

import io.reactivex.Flowable
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * <p>类说明：下载所用的HTTP客户端
 *
 */
interface HttpClient {

    fun get(url: String, headers: Map<String, String>): Flowable<Response<ResponseBody>>
}
