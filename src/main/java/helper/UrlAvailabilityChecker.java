/*
 * Sends one request to a URL through the app's shared OkHttp call factory and reports on the main
 * thread whether it returned a 2xx status; a network failure counts as unavailable.
 */
package helper;

import android.os.Handler;
import android.os.Looper;

import com.dravator.basic.common.http.RetrofitManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 检查地址能否打开（请求成功即可用），结果在主线程回调
 */
public class UrlAvailabilityChecker {

    public interface ResultCallback {
        void onResult(boolean available);
    }

    public static void check(String url, ResultCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        // Request.Builder().url throws for a malformed URL, here on the caller's thread, before
        // any callback.
        Call call = RetrofitManager.getInstance().getRetrofit().callFactory().newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onResult(false));
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean available = response.isSuccessful();
                // The body is closed before posting so the connection is released; only the status
                // is kept.
                response.close();
                main.post(() -> callback.onResult(available));
            }
        });
    }
}
