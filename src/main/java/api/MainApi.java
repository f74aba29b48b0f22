/*
 * Retrofit service for the home page and short-video channels. Each method is a GET whose relative
 * path resolves against the Retrofit base URL, and the JSON reply is decoded into its return type.
 * With an RxJava 2 call adapter, the Observable sends the request only when it is subscribed.
 * Methods that take a map turn each entry into a query parameter. getNewsList and getChannelNews
 * hit the same path and differ only in the parameters they send.
 */
package api;

import com.dravator.basic.dao.model.response.ChannelListResult;
import com.dravator.basic.dao.model.response.main.ChannelInfoResponse;
import com.dravator.basic.dao.model.response.news.ChannelAdvertResult;
import com.dravator.basic.dao.model.response.news.NewsContentResult;
import com.dravator.basic.dao.model.response.news.NewsPropertiesResult;
import com.dravator.basic.dao.model.response.news.ServiceBeanResult;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 首页与短视频频道的接口
 */
public interface MainApi {

    /**
     * 某编码频道的子频道
     */
    @GET("api/channel/list")
    Observable<ChannelListResult> getChannelList(@Query("code") String code);

    /**
     * 某编码频道的轮播图
     */
    @GET("api/news/banner")
    Observable<NewsContentResult> getBanner(@Query("code") String code);

    /**
     * 某编码频道的内容
     */
    @GET("api/news/list")
    Observable<NewsContentResult> getNewsList(@Query("code") String code);

    /**
     * 用户的常用服务（未登录为默认服务）
     */
    @GET("api/service/frequent")
    Observable<ServiceBeanResult> getFrequentServices(@QueryMap Map<String, String> params);

    /**
     * 频道的悬浮与弹窗广告
     */
    @GET("api/advert/list")
    Observable<ChannelAdvertResult> getChannelAdverts(@Query("channelId") String channelId);

    /**
     * Looks up one channel by whatever query pairs the map holds. Retrofit throws when the request
     * is built if a query map has a null key or value.
     */
    @GET("api/channel/info")
    Observable<ChannelInfoResponse> getChannelInfo(@QueryMap Map<String, String> params);

    /**
     * 频道内容分页（channelId、pageNum、pageSize）
     */
    @GET("api/news/list")
    Observable<NewsContentResult> getChannelNews(@QueryMap Map<String, String> params);

    /**
     * 内容的计数，ids 为 "id_contentType" 以逗号连接
     */
    @GET("api/news/properties")
    Observable<NewsPropertiesResult> getNewsProperties(@Query("ids") String ids);
}
