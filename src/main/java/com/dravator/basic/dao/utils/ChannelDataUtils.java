/*
 * Fetches a channel's news from a static list.json file named by the channel code and parses it
 * with ResponseParser. getNewsObservable leaves threading to the caller, and loadNews adds
 * background loading, main-thread delivery, lifecycle binding and an empty result on failure.
 */
package com.dravator.basic.dao.utils;

import com.dravator.basic.common.http.RetrofitManager;
import com.dravator.basic.dao.model.response.news.NewsContentResult;
import com.dravator.basic.dao.wrapper.IBaseView;

import api.NewsApi;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 按频道编码取频道的新闻（静态文件 json/channel/{code}/list.json）
 */
public class ChannelDataUtils {

    /**
     * The code is put into the file path with String.format; the call runs on whatever scheduler
     * the caller subscribes on.
     */
    public static Observable<NewsContentResult> getNewsObservable(String channelCode) {
        return RetrofitManager.getInstance().create(NewsApi.class)
                .getChannelListJson(String.format("https://app.newsclient.example/json/channel/%s/list.json", channelCode))
                .map(ResponseParser::parseNewsContent);
    }

    /**
     * 在主线程回调；失败时回调一个空的结果
     */
    public static void loadNews(IBaseView owner, String channelCode, Function1<NewsContentResult, Unit> callback) {
        // onErrorReturn comes first, so network and parsing failures both become an empty
        // NewsContentResult, and the callback runs unless the owner's lifecycle binding ends the
        // stream first.
        getNewsObservable(channelCode)
                .onErrorReturn(error -> new NewsContentResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(LifecycleUtils.<NewsContentResult>bindView(owner))
                .subscribe(callback::invoke);
    }
}
