/*
 * Builds one process-wide Retrofit on first use, with an OkHttp client whose interceptor rewrites
 * every outgoing request through toServer. The base URL's host ends in .example, so every relative
 * API path goes to the configured server, while absolute URLs to other hosts pass through
 * unchanged. Replies are decoded with Gson and returned as RxJava 2 types. The server address is
 * read on each request.
 */
package com.dravator.basic.common.http;

import com.dravator.basic.common.base.BaseApplication;
import com.dravator.basic.common.R;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求：应用接口的 Retrofit。代码中的主机（*.example）都由设置 server_address 指向的服务器应答。
 */
public class RetrofitManager {

    private static final String BASE_URL = "https://app.newsclient.example/";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built manager to
     * other threads.
     */
    private static volatile RetrofitManager instance;

    private final Retrofit retrofit;

    private RetrofitManager() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> chain.proceed(toServer(chain.request())))
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static RetrofitManager getInstance() {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * The address of the app's server: the system property app.server, else the setting server_address.
     */
    public static String serverAddress() {
        // Read on every call, so setting the property takes effect on the next request without
        // rebuilding the client.
        String address = System.getProperty("app.server");
        return address != null ? address : BaseApplication.instance().getString(R.string.server_address);
    }

    /**
     * A request to a host of the code (*.example) goes to the server with its path and query kept.
     */
    public static Request toServer(Request request) {
        HttpUrl url = request.url();
        if (!url.host().endsWith(".example")) {
            return request;
        }
        // Only the scheme, host and port come from the server address; any path in it is dropped,
        // and port() yields 80 or 443 when none is written. HttpUrl.get throws
        // IllegalArgumentException if the address is not a valid http or https URL. Example: a
        // .example request with server address http on port 8080 becomes an http request to the
        // server host on port 8080, with the same path and query.
        HttpUrl server = HttpUrl.get(serverAddress());
        return request.newBuilder()
                .url(url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build())
                .build();
    }
}
