package api;

import com.dravator.basic.dao.model.response.ChannelBean;
import com.dravator.basic.dao.model.response.ChannelListResult;
import com.dravator.basic.dao.model.response.news.ActivityCountdownResult;
import com.dravator.basic.dao.model.response.news.AddIntegralResponse;
import com.dravator.basic.dao.model.response.news.IntegralTaskResult;
import com.dravator.basic.dao.model.response.news.LeaderHomeCardBean;
import com.dravator.basic.dao.model.response.news.NewsContentResult;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 新闻、频道与积分接口
 */
public interface NewsApi {

    /**
     * 完成任务加积分
     */
    @FormUrlEncoded
    @POST("api/integral/add")
    Observable<AddIntegralResponse> addIntegral(@FieldMap Map<String, String> map);

    /**
     * 积分任务规则
     */
    @GET("api/integral/task/list")
    Observable<IntegralTaskResult> getIntegralTaskList(@QueryMap Map<String, String> map);

    /**
     * 频道的新闻（静态文件 json/channel/{code}/list.json），由 ResponseParser 解析
     */
    @GET
    Observable<ResponseBody> getChannelListJson(@Url String url);

    /**
     * 活动倒计时（静态文件 json/notice/data.json）
     */
    @GET
    Observable<ActivityCountdownResult> getNoticeData(@Url String url);

    /**
     * 频道的新闻，分页：channelId、pageNum、pageSize
     */
    @GET("api/news/list")
    Observable<NewsContentResult> getNewsList(@QueryMap Map<String, String> map);

    /**
     * 频道的轮播：channelId
     */
    @GET("api/news/banner")
    Observable<NewsContentResult> getBannerList(@QueryMap Map<String, String> map);

    /**
     * 频道列表：code 为上级频道的编码
     */
    @GET("api/channel/list")
    Observable<ChannelListResult> getChannelList(@QueryMap Map<String, String> map);

    /**
     * 一个频道：code 或 id
     */
    @GET("api/channel/info")
    Observable<ChannelBean> getChannelInfo(@QueryMap Map<String, String> map);

    /**
     * 首页的领导卡片：channelId
     */
    @GET("api/leader/card")
    Observable<LeaderHomeCardBean> getLeaderCard(@QueryMap Map<String, String> map);
}
