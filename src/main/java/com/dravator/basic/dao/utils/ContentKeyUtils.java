/*
 * Looks up channels and channel lists by code through NewsApi. Successful list results are kept in
 * a static map for the rest of the process, and getChannelList serves them again when the params
 * ask for the cache. fetchChannelList wraps this with background loading and a main-thread
 * callback.
 */
package com.dravator.basic.dao.utils;

import android.content.Context;

import com.dravator.basic.common.http.RetrofitManager;
import com.dravator.basic.dao.model.params.main.ChannelListParams;
import com.dravator.basic.dao.model.response.ChannelBean;
import com.dravator.basic.dao.model.response.ChannelListResult;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import api.NewsApi;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 按编码（key）取频道和频道列表
 */
public class ContentKeyUtils {

    public interface ChannelListCallback {
        void onResult(ChannelListResult result);
    }

    /**
     * 本次运行取到的频道列表，按编码
     */
    private static final Map<String, ChannelListResult> CHANNEL_LISTS = new ConcurrentHashMap<>();

    /**
     * 编码下的频道列表；useCache 时本次运行取到过的直接用
     */
    public static Observable<ChannelListResult> getChannelList(ChannelListParams params) {
        // The code must not be null, since ConcurrentHashMap.get throws on a null key; the lookup
        // runs even when useCache is off.
        ChannelListResult cached = CHANNEL_LISTS.get(params.getCode());
        // Example: after one successful load of code "a", useCache returns the stored result
        // without a request; without useCache it fetches again and overwrites.
        if (params.isUseCache() && cached != null) {
            return Observable.just(cached);
        }
        return RetrofitManager.getInstance().create(NewsApi.class).getChannelList(params.getMapNotNull())
                .doOnNext(result -> {
                    // Only successful results are stored, so a failed code goes back to the
                    // network on the next call.
                    if (result.isSuccess()) {
                        CHANNEL_LISTS.put(params.getCode(), result);
                    }
                });
    }

    /**
     * 编码对应的频道
     */
    public static Observable<ChannelBean> getChannelObservable(String key) {
        // Sends just the code parameter, with none of the fields from ChannelListParams.
        return RetrofitManager.getInstance().create(NewsApi.class).getChannelInfo(Collections.singletonMap("code", key));
    }

    /**
     * 取到的列表在主线程交给 callback；失败时不回调
     */
    public static void fetchChannelList(Context context, ChannelListParams params, ChannelListCallback callback) {
        // Errors are swallowed, so a failure never calls back.
        getChannelList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onResult, error -> {
                });
    }
}
