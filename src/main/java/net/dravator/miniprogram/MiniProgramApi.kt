/*
 * Retrofit declarations for the mini program service. Fixed relative paths resolve against the
 * base URL, and three calls take a full URL from the caller. Form calls send their maps as
 * url-encoded fields, while openInfo and postToUrl send a JSON body. The two suspend calls return
 * the response bean directly instead of an Observable.
 */
package net.dravator.miniprogram

import io.reactivex.Observable
import net.dravator.miniprogram.beans.MPResponse
import net.dravator.miniprogram.beans.MPUserInfoBean
import net.dravator.miniprogram.beans.UserAuthorizedResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * 小程序服务接口（AppConfig.APP_HOST），请求由 SignatureInterceptor 签名
 */
@JvmSuppressWildcards
interface MiniProgramApi {
    /** 宿主 token 换小程序用户 */
    @FormUrlEncoded
    @POST("mp/user/loginExchange")
    fun postLoginExchange(@FieldMap map: HashMap<String, String>): Observable<MPUserInfoBean>

    /** 小程序信息（code） */
    @FormUrlEncoded
    @POST("mp/app/info")
    fun fetchAppInfo(@FieldMap map: HashMap<String, String>): Observable<MPResponse>

    @FormUrlEncoded
    @POST("mp/device/userNo")
    suspend fun fetchDeviceUserNo(@FieldMap map: HashMap<String, String>): MPBaseResp

    @FormUrlEncoded
    @POST("mp/log/behavior")
    suspend fun fetchBehaviorLog(@FieldMap map: HashMap<String, Any>): MPBghResp

    /** 用户授权的信息（range） */
    @POST("mp/user/openInfo")
    fun postUserOpenInfo(@Body body: HashMap<String, Any>): Observable<UserAuthorizedResponse>

    /**
     * Responses are wrapped in Response<ResponseBody>, so callers see the status and the raw body
     * without any Gson conversion.
     */
    @FormUrlEncoded
    @POST
    fun postFormToUrl(@Url url: String, @FieldMap map: Map<String, Any?>): Observable<Response<ResponseBody>>

    @POST
    fun postToUrl(@Url url: String, @Body body: Map<String, Any?>): Observable<Response<ResponseBody>>

    @GET
    fun get(@Url url: String, @QueryMap map: Map<String, Any?>): Observable<Response<ResponseBody>>
}
