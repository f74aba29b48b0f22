/*
 * Fetches channels, topics and posts, each as LiveData of a ResultState from request. Topic and
 * post requests also report completion on the shared finishState, and topic pages on refreshState.
 * Both are set after the request's own LiveData holds its result.
 */
package net.dravator.topics.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dravator.basic.dao.model.response.community.CommunityChannelBean
import com.dravator.basic.dao.model.response.strait.PostListResponse
import com.dravator.basic.dao.model.response.strait.TopicConvListResponse
import net.dravator.topics.api.CommunityApi
import net.dravator.topics.api.CommunityApi.Companion.params
import net.dravator.topics.base.ResultState
import net.dravator.topics.base.request

/**
 * 板块、话题与帖子列表
 */
class SideViewModel : ViewModel() {

    /**
     * Set to Finished in done, whether the request succeeded or failed.
     */
    private val finishState = MutableLiveData<ResultState<Nothing>>()
    /**
     * A fresh Refresh object is set each time, so every topic page yields a distinct value.
     */
    private val refreshState = MutableLiveData<ResultState.Refresh>()

    /** 每次话题或帖子请求结束 */
    fun finishState(): LiveData<ResultState<Nothing>> = finishState

    /** 每页话题返回 */
    fun getRefreshState(): LiveData<ResultState.Refresh> = refreshState

    /** key 的下级板块，在返回节点的 list 中 */
    fun getChannelList(key: String): LiveData<ResultState<CommunityChannelBean>> =
        request { CommunityApi.get().getChannelList(params("code" to key)) }

    /**
     * 板块（code）的话题，一页；flag 未使用（调用方都传 false）
     */
    fun getTopicList(pageNum: Int, code: String, flag: Boolean = false): LiveData<ResultState<TopicConvListResponse>> =
        request(done = {
            finishState.value = ResultState.Finished
            refreshState.value = ResultState.Refresh()
        }) { CommunityApi.get().getTopicList(params("code" to code, "pageNum" to "$pageNum")) }

    /** 板块的帖子，一页；给出 topicId 时为该话题的帖子 */
    fun getPostList(pageNum: Int, plateCode: String, topicId: String? = null): LiveData<ResultState<PostListResponse>> =
        request(done = { finishState.value = ResultState.Finished }) {
            // A null topicId becomes an empty string. TopicSecondActivity passes an empty plate
            // code together with a topic id.
            CommunityApi.get().getPostList(params("code" to plateCode, "topicId" to topicId.orEmpty(), "pageNum" to "$pageNum"))
        }
}
