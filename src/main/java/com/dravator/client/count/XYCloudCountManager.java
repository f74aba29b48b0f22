/*
 * Reports counting events as HTTP form posts, with all state held in static fields. init enables
 * onEvent, and the first event after that also posts a registration form with both keys. While no
 * timestamp is known and a UniqueIdRequest is set, sends wait in a queue, and the first queued
 * send asks for the id. onUniqueId stores the answer and drains the queue. Every request is
 * enqueued asynchronously on the shared Retrofit call factory.
 */
package com.dravator.client.count;

import android.content.Context;
import android.util.Log;

import com.dravator.basic.common.http.RetrofitManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 云币计数：init 登记应用的 key，首个事件前向计数服务报到；事件带上用户唯一标识后上报
 * （eventType=shop 的事件上报到商城日志）。首个事件前向 UniqueIdRequest 换取唯一标识，换到之前的事件先排队。
 */
public class XYCloudCountManager {

    private static final String TAG = "XYCloudCount";

    /**
     * Set only by init; until then onEvent drops every event.
     */
    private static boolean init;
    private static boolean registered;
    private static boolean debug;
    private static String appKey;
    private static String transferKey;
    private static String ryBaseUrl;
    private static String mkBaseUrl;
    /**
     * Default paths that initApiPath can replace; they are appended to the base URLs with no
     * separator added.
     */
    private static String initPath = "newCoinApi/clapi/sdk/init";
    private static String logPath = "newCoinLog/sdk/log/acceptLog";
    private static String shopLogPath = "newCoinLog/sdk/log/shop/acceptLog";
    private static UniqueIdRequest uniqueIdRequest;
    private static String timeStamp;
    private static String params;
    /**
     * Sends held until the unique id arrives, guarded by its own monitor.
     */
    private static final List<Runnable> waiting = new ArrayList<>();

    public static boolean isInit() {
        return init;
    }

    public static void init(Context context, String appKey, String transferKey) {
        XYCloudCountManager.appKey = appKey;
        XYCloudCountManager.transferKey = transferKey;
        init = true;
    }

    public static void initApiHost(String ryBaseUrl, String mkBaseUrl) {
        XYCloudCountManager.ryBaseUrl = ryBaseUrl;
        XYCloudCountManager.mkBaseUrl = mkBaseUrl;
    }

    public static void setDebug(boolean debug) {
        XYCloudCountManager.debug = debug;
    }

    public static void initApiPath(String initPath, String logPath, String shopLogPath) {
        XYCloudCountManager.initPath = initPath;
        XYCloudCountManager.logPath = logPath;
        XYCloudCountManager.shopLogPath = shopLogPath;
    }

    public static void setUniqueIdRequest(UniqueIdRequest request) {
        uniqueIdRequest = request;
    }

    public static void onEvent(String eventId, HashMap<String, String> map) {
        if (!init) {
            return;
        }
        // Registration runs once per process. It and this event are enqueued separately, so their
        // arrival order is not fixed.
        if (!registered) {
            // 首个事件前向计数服务报到
            registered = true;
            post(ryBaseUrl + initPath, new FormBody.Builder().add("appKey", appKey).add("transferKey", transferKey));
        }
        FormBody.Builder form = new FormBody.Builder().add("eventId", eventId).add("appKey", appKey);
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
        }
        // Example: a map with eventType "shop" posts to mkBaseUrl + shopLogPath; any other value
        // or a null map posts to logPath.
        String url = mkBaseUrl + (map != null && "shop".equals(map.get("eventType")) ? shopLogPath : logPath);
        // The id is read when the send runs, so a queued event picks up an id that arrives later.
        // A null params goes out as an empty string.
        Runnable send = () -> {
            if (timeStamp != null) {
                form.add("timeStamp", timeStamp).add("params", params == null ? "" : params);
            }
            post(url, form);
        };
        synchronized (waiting) {
            // With no UniqueIdRequest set, events go straight out without timeStamp and params.
            if (timeStamp == null && uniqueIdRequest != null) {
                waiting.add(send);
                // Only the send that makes the queue non-empty asks for the id; later events join
                // the same wait.
                if (waiting.size() == 1) {
                    uniqueIdRequest.onRequest(XYCloudCountManager::onUniqueId);
                }
                return;
            }
        }
        send.run();
    }

    private static void onUniqueId(String timeStamp, String params) {
        List<Runnable> events;
        synchronized (waiting) {
            XYCloudCountManager.timeStamp = timeStamp;
            XYCloudCountManager.params = params;
            // Sending outside the lock keeps network work off it. Events arriving after this point
            // see timeStamp set and skip the queue.
            events = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable send : events) {
            send.run();
        }
    }

    private static void post(String url, FormBody.Builder form) {
        Request request = new Request.Builder().url(url).post(form.build()).build();
        RetrofitManager.getInstance().getRetrofit().callFactory().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (debug) {
                    Log.d(TAG, url + " failed", e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (debug) {
                    Log.d(TAG, url + " -> " + response.code());
                }
                // Closing releases the response body and its connection; onFailure has no response
                // to close.
                response.close();
            }
        });
    }
}
