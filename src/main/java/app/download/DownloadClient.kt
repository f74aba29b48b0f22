/*
 * Builds one shared Retrofit client for streamed file downloads and offers it through the
 * HttpClient interface. get hands each URL and header map straight to the DownloadService proxy
 * and returns a Flowable of the raw response.
 */
package app.download

import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.ResponseBody
import request.HttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Streaming
import retrofit2.http.Url
import java.util.concurrent.TimeUnit

/**
 * <p>类说明：准备Retrofit实例
 *
 */
object DownloadClient : HttpClient {

    /**
     * The 15-second connect timeout fails fast, while the 600-second read and write timeouts allow
     * long transfers; only HTTP/1.1 is offered.
     */
    val client = OkHttpClient().newBuilder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(600, TimeUnit.SECONDS)
        .writeTimeout(600, TimeUnit.SECONDS)
        .protocols(listOf(Protocol.HTTP_1_1))
        .build()

    private val service = Retrofit.Builder()
            .baseUrl("http://www.example.com")
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(DownloadService::class.java)

    override fun get(url: String, headers: Map<String, String>): Flowable<Response<ResponseBody>> {
        return service.get(url, headers)
    }

    interface DownloadService {
        @Streaming
        @GET
        fun get(@Url url: String,
                @HeaderMap headers: Map<String, String>): Flowable<Response<ResponseBody>>
    }
}
