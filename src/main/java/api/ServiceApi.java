package api;

import com.dravator.basic.common.base.CommonResponse;
import com.dravator.basic.dao.model.response.user.AppServiceResult;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 服务接口
 */
public interface ServiceApi {

    /**
     * 应用的服务，按分组
     */
    @GET("api/service/list")
    Observable<AppServiceResult> getAppServiceList(@QueryMap Map<String, String> map);

    /**
     * 报料人信息上报
     */
    @FormUrlEncoded
    @POST("api/reporter/upload")
    Observable<CommonResponse> uploadReporterInfo(@FieldMap Map<String, String> map);

    /**
     * 租户报料人信息上报（另带地址与租户 id）
     */
    @FormUrlEncoded
    @POST("api/reporter/lessee/upload")
    Observable<CommonResponse> uploadLesseeReporterInfo(@FieldMap Map<String, String> map);
}
