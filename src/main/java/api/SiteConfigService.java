/*
 * Fetches raw site configuration from a URL the caller supplies.
 */
package api;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * 站点配置
 */
public interface SiteConfigService {

    /**
     * Wrapping in Response exposes the status and headers, and leaves the body undecoded.
     */
    @GET
    Observable<Response<ResponseBody>> getSiteConfig(@Url String url);
}
