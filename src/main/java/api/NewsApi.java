package api;

import com.dravator.basic.dao.model.response.news.AddIntegralResponse;
import com.dravator.basic.dao.model.response.news.IntegralTaskResult;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 新闻与积分接口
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
}
