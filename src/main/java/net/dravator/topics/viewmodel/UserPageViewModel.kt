/*
 * Wraps the user page calls in request, so each call gets a new LiveData that starts as Loading.
 * Calls about another user name that user by targetId.
 */
package net.dravator.topics.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.dravator.basic.common.base.CommonResponse
import com.dravator.basic.dao.model.response.strait.PostListResponse
import com.dravator.basic.dao.model.response.strait.UserPageResult
import net.dravator.topics.api.CommunityApi
import net.dravator.topics.api.CommunityApi.Companion.params
import net.dravator.topics.base.ResultState
import net.dravator.topics.base.request

/**
 * 用户主页：资料、关注、动态列表可见性、帖子
 */
class UserPageViewModel : ViewModel() {

    /**
     * Nothing is cached, so each call issues a new request.
     */
    fun getUserPage(userId: String): LiveData<ResultState<UserPageResult>> =
        request { CommunityApi.get().getUserPage(params("targetId" to userId)) }

    /** 关注（follow 为 true）或取消关注 */
    fun followUser(userId: String, follow: Boolean): LiveData<ResultState<CommonResponse>> =
        request { CommunityApi.get().followUser(params("targetId" to userId, "follow" to if (follow) "1" else "0")) }

    /** 自己的动态列表：1 公开，0 仅自己可见 */
    fun updateShowList(show: Int): LiveData<ResultState<CommonResponse>> =
        request { CommunityApi.get().updateShowList(params("showList" to "$show")) }

    /**
     * type and pageNum are sent as strings; for example, type 2 and page 3 send type=2 and
     * pageNum=3 along with targetId.
     */
    fun getUserPostList(userId: String, type: Int, pageNum: Int): LiveData<ResultState<PostListResponse>> =
        request { CommunityApi.get().getUserPostList(params("targetId" to userId, "type" to "$type", "pageNum" to "$pageNum")) }
}
