/*
 * Retrofit service that fetches a speech-recognition access token, sending each map entry as a
 * query parameter.
 */
package api;

import com.dravator.basic.dao.model.response.config.SpeechData;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 语音识别访问令牌
 */
public interface SpeechApi {

    @GET("api/speech/token")
    Observable<SpeechData> getSpeechToken(@QueryMap Map<String, String> map);
}
