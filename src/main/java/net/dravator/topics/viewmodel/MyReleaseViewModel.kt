/*
 * Wraps the current user's post calls in request, so each call returns LiveData of a ResultState.
 */
package net.dravator.topics.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dravator.basic.common.base.CommonResponse
import com.dravator.basic.dao.model.response.community.CommunityChannelBean
import com.dravator.basic.dao.model.response.strait.PostListResponse
import net.dravator.topics.api.CommunityApi
import net.dravator.topics.api.CommunityApi.Companion.params
import net.dravator.topics.base.ResultState
import net.dravator.topics.base.request

/**
 * 我的发布：我的帖子、发布与修改、删除
 */
class MyReleaseViewModel : ViewModel() {

    private val loadingState = MutableLiveData<ResultState<PostListResponse>>()

    /** 请求第一页时发出 Loading */
    fun getLoadingState(): LiveData<ResultState<PostListResponse>> = loadingState

    fun getPostList(pageNum: Int): LiveData<ResultState<PostListResponse>> {
        if (pageNum == 1) loadingState.value = ResultState.Loading
        // The returned LiveData is given a new MutableLiveData with no value, so it skips Loading.
        // The only loading signal is loadingState, and only for page 1; for example, page 2 emits
        // just Success or Failure.
        return request(MutableLiveData()) { CommunityApi.get().getMyPostList(params("pageNum" to "$pageNum")) }
    }

    /**
     * Unlike getPostList, this uses request's default LiveData, which starts as Loading.
     */
    fun getChannels(key: String): LiveData<ResultState<CommunityChannelBean>> =
        request { CommunityApi.get().getChannelList(params("code" to key)) }

    /** 发布（id 为空）或修改帖子 */
    fun savePost(id: String?, plateCode: String, topicId: String?, content: String): LiveData<ResultState<CommonResponse>> =
        request {
            // A null id or topicId is sent as an empty string, so a new post carries an empty id.
            CommunityApi.get().savePost(params("id" to id.orEmpty(), "code" to plateCode, "topicId" to topicId.orEmpty(), "content" to content))
        }

    fun deletePost(id: String): LiveData<ResultState<CommonResponse>> =
        request { CommunityApi.get().deletePost(params("id" to id)) }
}
