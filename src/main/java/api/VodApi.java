/*
 * Retrofit service for broadcast TV: live channels with their program guide and activities,
 * on-demand programs, their episodes and snippets, and comments. Every method sends its map as
 * parameters: query parameters for the GET calls and form fields for the single POST. The channel
 * highlights, episode and snippet calls decode into the same list reply type.
 */
package api;

import com.dravator.basic.common.base.BaseResponse;
import com.dravator.basic.dao.model.response.rtf.LiveListResult;
import com.dravator.basic.dao.model.response.rtf.ProgramListResult;
import com.dravator.basic.dao.model.response.rtf.RTFLiveInfoResult;
import com.dravator.basic.dao.model.response.rtf.RftBaseActivityResult;
import com.dravator.basic.dao.model.response.rtf.RftProgramCommentResult;
import com.dravator.basic.dao.model.response.rtf.VodProgramDetailResult;
import com.dravator.basic.dao.model.response.rtf.VodProgramListResult;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 广播电视：频道、节目单、活动、点播节目与片段、评论
 */
public interface VodApi {

    /**
     * Live channels matching the query pairs in the map.
     */
    @GET("api/rft/live/list")
    Observable<LiveListResult> getLiveList(@QueryMap Map<String, String> params);

    @GET("api/rft/live/info")
    Observable<RTFLiveInfoResult> getLiveInfo(@QueryMap Map<String, String> params);

    @GET("api/rft/activity/list")
    Observable<RftBaseActivityResult> getActivityList(@QueryMap Map<String, String> params);

    /**
     * Program guide entries filtered by the query pairs in the map.
     */
    @GET("api/rft/epg/list")
    Observable<ProgramListResult> getEpgList(@QueryMap Map<String, String> params);

    /**
     * 频道的精彩节目
     */
    @GET("api/rft/vod/list")
    Observable<VodProgramListResult> getChannelVodList(@QueryMap Map<String, String> params);

    /**
     * 一个节目的分集
     */
    @GET("api/rft/vod/program/list")
    Observable<VodProgramListResult> getVodProgramList(@QueryMap Map<String, String> params);

    /**
     * Detail of one on-demand program, chosen by the map's query pairs.
     */
    @GET("api/rft/vod/detail")
    Observable<VodProgramDetailResult> getVodDetail(@QueryMap Map<String, String> params);

    /**
     * 一集的片段
     */
    @GET("api/rft/vod/snippet/list")
    Observable<VodProgramListResult> getVodSnippetList(@QueryMap Map<String, String> params);

    /**
     * Comments on an on-demand program.
     */
    @GET("api/rft/vod/comment/list")
    Observable<RftProgramCommentResult> getVodCommentList(@QueryMap Map<String, String> params);

    /**
     * The reply carries only a code and a message. isSuccess() is true for code 200 and nothing
     * else, so callers should check it instead of relying on the Observable not erroring.
     */
    @FormUrlEncoded
    @POST("api/rft/vod/comment/add")
    Observable<BaseResponse> addVodComment(@FieldMap Map<String, String> params);
}
