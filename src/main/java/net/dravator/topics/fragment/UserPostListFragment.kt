/*
 * Loads one user's posts of one type into the inherited postAdapter, page by page. initBundle
 * reads the arguments set by newInstance. onLazyLoadResume either starts a refresh or, when
 * showList is false, shows the empty view without any request. requestData fetches the page at
 * pageNum through UserPageViewModel.
 */
package net.dravator.topics.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import net.dravator.topics.R
import net.dravator.topics.base.ResultState
import net.dravator.topics.viewmodel.UserPageViewModel

/**
 * 用户主页的一页帖子（type 1 身边，2 问答），分页；动态列表不可见时显示空
 */
class UserPostListFragment : PostListFragment() {

    private val viewModel: UserPageViewModel by viewModels()
    private var userId = ""
    private var type = 1
    private var showList = true

    override fun initBundle(bundle: Bundle?) {
        super.initBundle(bundle)
        // A missing bundle or key falls back to an empty userId, type 1 and showList true.
        userId = bundle?.getString("userId").orEmpty()
        type = bundle?.getInt("type", 1) ?: 1
        showList = bundle?.getBoolean("showList", true) ?: true
    }

    override fun initWidget(bundle: Bundle?) {
        super.initWidget(bundle)
        viewBinding.ivPublish.visibility = View.GONE
    }

    override fun onLazyLoadResume() {
        super.onLazyLoadResume()
        if (showList) {
            emptyLoad.showLoading()
            onRefresh(refreshLayout)
        } else {
            showEmptyView(R.drawable.sc_ic_empty)
        }
    }

    override fun requestData() {
        viewModel.getUserPostList(userId, type, pageNum).observe(this) { state ->
            when (state) {
                is ResultState.Success -> {
                    finishRefreshLayout()
                    // Content is shown before the empty check, which may replace it with the empty
                    // view.
                    emptyLoad.showContent()
                    val list = state.data?.list.orEmpty()
                    if (isRefresh) postAdapter.setList(list) else postAdapter.addData(list)
                    // 第一页为空显示空状态，之后的空页即没有更多
                    if (list.isEmpty()) {
                        // For example, a refresh that returns nothing shows the empty view. A
                        // third page that returns nothing calls noMoreData(true) and keeps the
                        // posts already loaded.
                        if (isRefresh) showEmptyView(R.drawable.sc_ic_empty) else noMoreData(true)
                    }
                }
                is ResultState.Failure -> {
                    finishRefreshLayout()
                    state.showError()
                }
            }
        }
    }

    companion object {
        fun newInstance(userId: String, type: Int, showList: Boolean) = UserPostListFragment().apply {
            // The keys match those read in initBundle.
            arguments = bundleOf("userId" to userId, "type" to type, "showList" to showList)
        }
    }
}
