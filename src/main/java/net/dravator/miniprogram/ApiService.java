/*
 * Declares a Retrofit GET call to a full URL with per-call headers, returning the raw streamed
 * response through an RxJava Observable.
 */
package net.dravator.miniprogram;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {
    @GET
    @Streaming
    Observable<Response<ResponseBody>> get(@Url String url, @HeaderMap Map<String, String> headers);
}
