/*
 * Declares the community endpoints as Retrofit suspend calls, using query maps for reads and form
 * fields for writes. Callers get the service from get and build each map with params, which starts
 * from BaseParam's map. The return types are bodies rather than Response, so a non-2xx HTTP status
 * surfaces as an exception, and request turns that into Failure.
 */
package net.dravator.topics.api

import com.dravator.basic.common.base.CommonResponse
import com.dravator.basic.common.http.RetrofitManager
import com.dravator.basic.dao.model.params.BaseParam
import com.dravator.basic.dao.model.response.community.CommunityChannelBean
import com.dravator.basic.dao.model.response.strait.PostListResponse
import com.dravator.basic.dao.model.response.strait.TopicConvListResponse
import com.dravator.basic.dao.model.response.strait.UserPageResult
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * 社区接口（板块、话题、帖子、用户主页）；参数为 BaseParam 加各自的参数
 */
interface CommunityApi {

    @GET("api/community/channel/list")
    suspend fun getChannelList(@QueryMap map: Map<String, String>): CommunityChannelBean

    @GET("api/community/topic/list")
    suspend fun getTopicList(@QueryMap map: Map<String, String>): TopicConvListResponse

    /** 板块（code）或话题（topicId）的帖子 */
    @GET("api/community/post/list")
    suspend fun getPostList(@QueryMap map: Map<String, String>): PostListResponse

    /** 当前用户发布的帖子 */
    @GET("api/community/post/mine")
    suspend fun getMyPostList(@QueryMap map: Map<String, String>): PostListResponse

    /** 用户主页的帖子，type 1 身边，2 问答 */
    @GET("api/community/post/user")
    suspend fun getUserPostList(@QueryMap map: Map<String, String>): PostListResponse

    /** 发布（无 id）或修改（有 id）帖子 */
    @FormUrlEncoded
    @POST("api/community/post/save")
    suspend fun savePost(@FieldMap map: Map<String, String>): CommonResponse

    @FormUrlEncoded
    @POST("api/community/post/delete")
    suspend fun deletePost(@FieldMap map: Map<String, String>): CommonResponse

    /**
     * The user is named by targetId, as UserPageViewModel sends it.
     */
    @GET("api/community/user/page")
    suspend fun getUserPage(@QueryMap map: Map<String, String>): UserPageResult

    @FormUrlEncoded
    @POST("api/community/user/follow")
    suspend fun followUser(@FieldMap map: Map<String, String>): CommonResponse

    @FormUrlEncoded
    @POST("api/community/user/showList")
    suspend fun updateShowList(@FieldMap map: Map<String, String>): CommonResponse

    companion object {
        /**
         * Builds the service from RetrofitManager's shared instance on every call; nothing is
         * cached here.
         */
        fun get(): CommunityApi = RetrofitManager.getInstance().create(CommunityApi::class.java)

        /** BaseParam 的参数加上 params */
        fun params(vararg params: Pair<String, String>): Map<String, String> = BaseParam().map + params
    }
}
