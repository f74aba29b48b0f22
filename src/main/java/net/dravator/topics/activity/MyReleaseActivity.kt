/*
 * Shows a paged list of posts under the title 我的发布 on top of the base recycler activity. initData
 * requests the first page, and pull-to-refresh and load-more reuse loadPosts; handlePostResult
 * then replaces or appends rows depending on isRefresh. A floating publish button, when the brand
 * checks allow it, loads channels (after login if needed) and leads to the release screen,
 * directly or through a plate chooser. Detail-screen result codes and a delete event keep rows in
 * sync without reloading the list.
 */
package net.dravator.topics.activity

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.SizeUtils
import com.dravator.basic.common.utils.ToastUtils
import com.dravator.basic.core.base.ActivityStarter
import com.dravator.basic.core.base.BaseRecyclerViewActivity
import com.dravator.basic.dao.model.events.DeletePostDetailEvent
import com.dravator.basic.dao.model.response.community.CommunityChannelBean
import com.dravator.basic.dao.model.response.strait.PostData
import com.dravator.basic.dao.model.response.strait.PostListResponse
import com.dravator.basic.dao.utils.BrandChecks
import com.dravator.xinhuasdk.databinding.ActivityBaseRecyclerViewBinding
import com.dravator.xinhuasdk.smartrefresh.itemdivider.ItemDivider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import cv.MyReleaseAdapter
import intents.IntentFactory
import emptyload.EmptyViewEngine
import net.dravator.topics.R
import net.dravator.topics.base.ResultState
import net.dravator.topics.viewmodel.MyReleaseViewModel
import ok.AdvertRouter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import account.UserManager

@Route(path = "/topics/MyReleaseActivity")
class MyReleaseActivity :
    BaseRecyclerViewActivity<ActivityBaseRecyclerViewBinding>() {

    /**
     * Scoped to this activity by viewModels(); both the post pages and the channel lookup go
     * through it.
     */
    val viewModel: MyReleaseViewModel by viewModels()

    override fun initWidget(savedInstanceState: Bundle?) {
        super.initWidget(savedInstanceState)
        rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        titleBar.apply {
            visibility = View.VISIBLE
            setTitle("我的发布")
            setLeftButton(0, R.drawable.ic_back_black) {
                finish()
            }
        }

        // The if has no braces, so only the apply block depends on it: the button is added only
        // when neither isPublishHidden() nor isScStyle() is true.
        if (!BrandChecks.isPublishHidden() && !BrandChecks.isScStyle())
            binding.viewContent.apply {
                val imageView = ImageView(this@MyReleaseActivity)
                imageView.setImageResource(R.drawable.topic_ic_publish_blue)
                // When logged in, the tap goes straight to loadChannels; otherwise loadChannels is
                // handed to AdvertRouter.toLogin as its callback.
                imageView.onClick {

                    if (UserManager.getInstance().isLogin()) {
                        loadChannels()
                    } else {
                        AdvertRouter.toLogin(this@MyReleaseActivity) {
                            loadChannels()
                        }
                    }

                }
                val layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Pins the button to the bottom-end corner of viewContent, with margins of 24
                // (bottom) and 16 (end) dp.
                layoutParams.gravity = Gravity.BOTTOM or Gravity.END
                layoutParams.bottomMargin = SizeUtils.dp2px(24f)
                layoutParams.rightMargin = SizeUtils.dp2px(16f)
                addView(imageView, layoutParams)
            }


    }

    /**
     * Runs on the main thread. It removes the first PostData whose id matches event.postId and
     * returns quietly if the id, adapter or data is null; with no match, indexOfFirst gives -1,
     * which fails the indices check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deletePostDetail(event: DeletePostDetailEvent) {
        val id = event.postId ?: return
        val userAdapter = adapter ?: return
        val data = userAdapter.data ?: return
        val index = data.indexOfFirst { it is PostData && it.id == id }
        if (index in data.indices) {
            userAdapter.removeAt(index)
        }
    }

    /**
     * The divider is inset by 12dp and is also drawn after the last row.
     */
    override fun createItemDecoration(): RecyclerView.ItemDecoration {

        val inset = SizeUtils.dp2px(12f)
        return ItemDivider.Builder(
            context
        ).drawable(R.drawable.topic_shape_divider_black6_0_5).margin(inset).showLastDivider().build()
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        return MyReleaseAdapter()
    }

    /**
     * The loading overlay is shown before the first request. The view model's loading-state
     * LiveData also feeds handlePostResult, so its Loading value reaches startLoading.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        loadService.showLoading()
        loadPosts()
        viewModel.getLoadingState().observe(this) { handlePostResult(it) }

    }

    override fun isEventBus(): Boolean {
        return true
    }

    /**
     * SC style opens ScPostDetailActivity with only the post. Other styles open PostDetailActivity
     * and also pass KEY_MY_PUBLISH = true.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val item = (adapter as MyReleaseAdapter).getItem(position)
        val intent = if (BrandChecks.isScStyle()) {
            IntentFactory.create(
                this,
                ScPostDetailActivity::class.java,
                arrayOf("KEY_POST_DATA" to item)
            )
        } else {
            IntentFactory.create(
                this,
                PostDetailActivity::class.java,
                arrayOf(
                    "KEY_POST_DATA" to item,
                    "KEY_MY_PUBLISH" to true
                )
            )
        }
        // The position is captured at click time. Code 66 removes that row, and code 67 replaces
        // it with the post returned under KEY_POST_DATA when that extra is present. Any other code
        // leaves the list unchanged.
        ActivityStarter.startForResult(this, intent) { result ->
            when (result.resultCode) {
                66 -> (adapter as MyReleaseAdapter).removeAt(position)
                67 -> result.data?.takeIf { it.hasExtra("KEY_POST_DATA") }
                    ?.getParcelableExtra<PostData>("KEY_POST_DATA")?.let { post ->
                        (adapter as MyReleaseAdapter).setData(position, post)
                    }
            }
        }
    }

    override fun onLoadMore(refreshlayout: RefreshLayout) {
        super.onLoadMore(refreshlayout)
        loadPosts()
    }

    /**
     * Both refresh and load-more call loadPosts with the current pageNum; handlePostResult uses
     * isRefresh to decide whether to replace or append.
     */
    override fun onRefresh(refreshlayout: RefreshLayout) {
        super.onRefresh(refreshlayout)
        loadPosts()
    }

    /**
     * The empty, error and loading views cover layContent, and retry calls reload().
     */
    override fun createLoadService(): EmptyViewEngine {
        return EmptyViewEngine.builder().target(binding.layContent)
            .retryListener { reload() }
            .build()
    }

    /**
     * Each call observes a new LiveData from getPostList, tied to this activity's lifecycle.
     */
    fun loadPosts() {
        viewModel.getPostList(pageNum).observe(this) {
            // The pull or load-more animation ends with the page's answer
            finishRefreshAndLoadMore()
            handlePostResult(it)
        }
    }

    /**
     * Channels are requested under "root". No channels shows the toast 暂无分类. Exactly one channel
     * opens the release screen with its code and name. Two or more open the plate chooser, with
     * the first channel as the current one.
     */
    private fun loadChannels() {
        viewModel.getChannels("root").observe(this) { result ->
            when (result) {
                is ResultState.Success -> {
                    val list = result.data?.list
                    if (list.isNullOrEmpty()) {
                        ToastUtils.showShort("暂无分类")
                    } else if (list.size == 1) {
                        openReleasePlate(list[0].code, list[0].name)
                    } else {
                        // The list is copied into an ArrayList because openChangePlate passes it
                        // as an extra of that type.
                        val activeList = ArrayList(list)
                        openChangePlate(list[0], activeList)
                    }
                }

                is ResultState.Failure -> result.showError()
                // Loading is ignored here, so no overlay appears while channels are fetched.
                ResultState.Loading -> Unit
            }
        }
    }

    /**
     * On Success, null data or a null list counts as an empty page. An empty page on refresh
     * clears the list and shows the empty view; an empty page on load-more changes nothing. For
     * example, a refresh returning 10 posts replaces the rows, and a later load-more returning 0
     * keeps those 10.
     */
    private fun handlePostResult(result: ResultState<PostListResponse>) {
        when (result) {
            is ResultState.Success -> {
                loadService.showContent()
                val newPostList = result.data?.list ?: arrayListOf()
                if (newPostList.isEmpty()) {
                    if (isRefresh) {
                        (adapter as MyReleaseAdapter).setList(arrayListOf())
                        if (adapter.itemCount == 0) {
                            loadService.showEmpty(R.drawable.sc_ic_empty, "暂无内容")
                        }
                    }
                } else if (isRefresh) {
                    (adapter as MyReleaseAdapter).setList(newPostList)
                } else {
                    (adapter as MyReleaseAdapter).addData(newPostList)
                }
            }

            is ResultState.Failure -> loadService.showError(result.error)
            // Loading from either the page request or the loading-state LiveData starts the base
            // loading display.
            ResultState.Loading -> startLoading()
        }
    }

    /**
     * On RESULT_OK from the release screen, the list is reloaded for the current pageNum so the
     * new post can appear.
     */
    fun openReleasePlate(plateCode: String, plateName: String) {
        val intent = IntentFactory.create(
            this,
            ReleaseActivity::class.java,
            arrayOf(
                "PLATE_CODE" to plateCode,
                "TOPIC_BBS_NAME" to plateName
            )
        )
        ActivityStarter.startForResult(this, intent) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                loadPosts()
            }
        }
    }

    /**
     * The chooser gets the current plate's code, name and page style plus the full list. On
     * RESULT_OK, the CommunityChannelBean under "search_key" opens the release screen; if that
     * extra is missing, nothing happens.
     */
    fun openChangePlate(current: CommunityChannelBean, plates: ArrayList<CommunityChannelBean>) {
        val intent = IntentFactory.create(
            this,
            CommunityChangePlateActivity::class.java,
            arrayOf(
                "BBS_CODE" to current.code,
                "BBS_NAME" to current.name,
                "PAGE_STYLE" to current.pageStyle,
                "BBS_PLATE_LIST" to plates
            )
        )
        ActivityStarter.startForResult(this, intent) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val searchKey = result.data?.getParcelableExtra<CommunityChannelBean>("search_key")
                searchKey?.let { openReleasePlate(it.code, it.name) }
            }
        }
    }
}
