/*
 * Retrofit service that exchanges the app login for a points-mall login.
 */
package api;

import com.dravator.basic.dao.model.others.O2OLoginExchangeResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 积分商城登录换取
 */
public interface O2OLoginApi {

    /**
     * Each map entry is sent as a form-encoded POST field.
     */
    @FormUrlEncoded
    @POST("api/o2o/login/exchange")
    Observable<O2OLoginExchangeResponse> loginExchange(@FieldMap Map<String, String> map);
}
