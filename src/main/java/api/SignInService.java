/*
 * Retrofit service for sign-in activities; both methods take a full URL from the caller rather
 * than a relative path.
 */
package api;

import com.dravator.basic.dao.model.response.user.ActivitySignInRuleBean;
import com.dravator.basic.dao.model.response.user.SignInActivityResponse;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 签到活动：规则列表（静态 JSON）与用户签到信息
 */
public interface SignInService {

    /**
     * Gson decodes the reply straight into a list of rules, so the body must be a JSON array.
     */
    @GET
    Observable<List<ActivitySignInRuleBean>> getSignInRuleList(@Url String url);

    @FormUrlEncoded
    @POST
    Observable<SignInActivityResponse> getSimpleInfoById(@Url String url, @Field("activityId") String activityId, @Field("ruleId") String ruleId);
}
