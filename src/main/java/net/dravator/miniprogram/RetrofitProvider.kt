/*
 * Builds one shared Retrofit lazily on first use, with Gson conversion and RxJava2 call adapters.
 */
package net.dravator.miniprogram

import com.dravator.basic.common.http.RetrofitManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 小程序服务的 Retrofit：请求先签名，再像应用的其他请求一样发往服务器
 */
object RetrofitProvider {
    private val instance: Retrofit by lazy {
        // Interceptors run in the order they are added. The signer therefore sees each request
        // before RetrofitManager.toServer changes it.
        val client = OkHttpClient.Builder()
            .addInterceptor(SignatureInterceptor())
            .addInterceptor { chain -> chain.proceed(RetrofitManager.toServer(chain.request())) }
            .build()
        Retrofit.Builder()
            .baseUrl(AppConfig.APP_HOST)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    fun getRetrofit(): Retrofit = instance
}
