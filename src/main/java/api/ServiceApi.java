package api;

import com.dravator.basic.dao.model.response.user.AppServiceResult;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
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
}
