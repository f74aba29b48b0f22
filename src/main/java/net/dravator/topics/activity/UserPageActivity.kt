/*
 * Shows a user's profile page: it loads the profile through the view model, fills the header, and
 * sets up a two-tab pager. Viewers can follow or unfollow other users, and owners can change who
 * sees their list. Follow state lives in the local follow table; it picks the button's look and
 * the direction of the next request, and is written only after the server reports success. The
 * loaded userPageData is shared by the share, settings and follow handlers, and the settings and
 * follow clicks do nothing until it is set. The app bar listener fades the header and toolbar as
 * the page collapses.
 */
package net.dravator.topics.activity

import account.UserManager
import adapter.UserPageAdapter
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dravator.basic.common.utils.StatusBarUtils
import com.dravator.basic.core.base.BaseTitleActivity
import com.dravator.basic.dao.db.AppDataBase
import com.dravator.basic.dao.model.others.ShareInfo
import com.dravator.basic.dao.model.response.strait.UserPageData
import ok.AdvertRouter
import helper.ShareManager
import dialog.ListDialog
import entity.FollowRecord
import net.dravator.topics.R
import net.dravator.topics.base.ResultState
import net.dravator.topics.databinding.ScActivityUserPageBinding
import net.dravator.topics.viewmodel.UserPageViewModel
import utils.ViewAlphaUtils
import kotlin.math.abs

/**
 * 用户主页
 */
@Route(path = "/topics/UserPageActivity")
class UserPageActivity : BaseTitleActivity<ScActivityUserPageBinding>() {

    companion object {
        /**
         * Intent extra key under which callers pass the id of the user whose page is opened.
         */
        const val KEY_USER_ID = "KEY_USER_ID"
    }

    private val viewModel: UserPageViewModel by viewModels()

    /**
     * Read from the intent once, on first access, and reused by the load, follow and pager code.
     */
    private val userId by lazy {
        intent.getStringExtra(KEY_USER_ID).orEmpty()
    }

    var pagerAdapter: UserPageAdapter? = null

    /**
     * Set only when the profile load succeeds; the settings and follow handlers are skipped while
     * it is null.
     */
    private var userPageData: UserPageData? = null

    override fun isImmersive(): Boolean {
        return true
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        loadUserPage()
    }

    override fun initWidget(bundle: Bundle?) {
        super.initWidget(bundle)
        titleBar.visibility = View.GONE
        // The button shows the locally stored follow state right away, before any network result
        // arrives.
        updateFollowButton(AppDataBase.getInstance(mContext).followDao().find(1, userId) != null)
        binding.run {
            //点击返回
            ivBack.setOnClickListener {
                onBackPressed()
            }
            //更多
            ivMore.setOnClickListener {
                handleShare()
            }

            val loginUserId = UserManager.getInstance().getUserId().orEmpty()
            // Owners see the settings button and other viewers see the follow button, so only one
            // of the two is ever visible.
            if (userId == loginUserId) {
                scSetting.visibility = View.VISIBLE
                scFollow.visibility = View.GONE
            } else {
                scSetting.visibility = View.GONE
                scFollow.visibility = View.VISIBLE
            }
            scSetting.setOnClickListener {
                userPageData?.run {
                    val choice1 = ListDialog.Item("动态列表公开可见")
                    val choice2 = ListDialog.Item("动态列表仅自己可见")
                    ListDialog.Builder(this@UserPageActivity)
                        .addItem(choice1)
                        .addItem(choice2)
                        .singleChoice()
                        .setSelectedPosition(if (isShowList() == 1) 0 else 1)
                        .setOnItemClickListener { _, _, which ->
                            updateShowList(if (which == 1) 0 else 1)
                        }
                        .build().showDialog()
                }
            }
            scFollow.setOnClickListener {
                userPageData?.run {
                    // Logged-out users are sent to login and no request is made.
                    if (!UserManager.getInstance().isLogin()) {
                        AdvertRouter.toLogin(mActivity)
                        return@setOnClickListener
                    }
                    val pageUserId = this@UserPageActivity.userId
                    // The direction is chosen from the local record: no record means this tap
                    // follows, while an existing record means it unfollows.
                    val follow = AppDataBase.getInstance(mContext).followDao().find(1, pageUserId) == null
                    viewModel.followUser(pageUserId, follow)
                        .observe(this@UserPageActivity) {
                            // The local table, the button and the activity result change only on
                            // success, so a failed request leaves all three as they were.
                            if (it is ResultState.Success) {
                                if (follow) {//关注
                                    AppDataBase.getInstance(mContext).followDao()
                                        .insert(FollowRecord(1, pageUserId))
                                } else {//取消关注
                                    AppDataBase.getInstance(mContext).followDao()
                                        .delete(FollowRecord(1, pageUserId))
                                }
                                updateFollowButton(follow)
                                // The caller receives 101 after a follow and 100 after an
                                // unfollow.
                                setResult(if (follow) 101 else 100)
                            }

                        }
                }
            }
        }
        initToolbar()
    }

    /**
     * If the profile has not loaded, the ShareInfo is shared without url or title being set.
     */
    private fun handleShare() {
        val shareInfo = ShareInfo()
        userPageData?.run {
            shareInfo.shareUrl = url
            shareInfo.shareTitle = userName
        }
        ShareManager.getInstance().share(this, shareInfo, false, false)
    }

    private fun loadUserPage() {
        viewModel.getUserPage(userId)
            .observe(this) {
                when (it) {
                    is ResultState.Success -> {
                        // Every success emission replaces the loading view with the content and
                        // rebuilds the header, adapter and tabs from the new data.
                        getLoadingView().showContent()
                        it.data?.run {
                            userPageData = obj
                            binding.run {
                                scUserName.text = obj.userName
                                tvTitle.text = obj.userName
                                // Both counts are shown with their Chinese labels.
                                scFansCount.text = "粉丝 ${obj.followCount}"
                                scSubscribeCount.text = "关注 ${obj.attentionCount}"
                                Glide.with(this@UserPageActivity)
                                    .load(obj.userImg)
                                    .placeholder(R.drawable.ic_user_default)
                                    .into(groupScIvAvatar)

                                // The second argument is true when the owner made the list public
                                // (isShowList() is 1) or when the viewer is the owner. Otherwise
                                // it is false.
                                pagerAdapter = UserPageAdapter(
                                    this@UserPageActivity.userId,
                                    userPageData?.isShowList() == 1 || this@UserPageActivity.userId == UserManager.getInstance().getUserId(),
                                    this@UserPageActivity
                                )
                                scViewPager.adapter = pagerAdapter
                                // Tab titles are taken from this list by pager position.
                                val list = listOf("身边", "问答")
                                TabLayoutMediator(
                                    tlTabs, scViewPager
                                ) { tab: TabLayout.Tab, position: Int ->
                                    tab.setText(list[position])
                                }.attach()
                            }
                        }
                    }
                    is ResultState.Failure -> {
                        it.showError()
                    }
                    ResultState.Loading -> {
                    }
                }
            }
    }

    private fun updateShowList(show: Int) {
        viewModel.updateShowList(show)
            .observe(this) {
                // The cached profile is updated only after the server accepts the change. This
                // keeps the dialog's preselected choice in line with the server.
                if (it is ResultState.Success) userPageData?.setShowList(show)
            }
    }

    /**
     * Called with the new state after a successful request and with the stored state at start-up.
     */
    private fun updateFollowButton(follow: Boolean) {
        binding.run {
            if (follow) {
                scFollow.text = "已关注"
                scFollow.setBackgroundResource(R.drawable.sc_shape_btn_subscribed)
                scFollow.setTextColor(Color.parseColor("#33000000"))
            } else {
                scFollow.text = "关注"
                scFollow.setBackgroundResource(R.drawable.sc_shape_btn_not_subscribe)
                scFollow.setTextColor(Color.parseColor("#FFFFFF"))
            }
        }
    }

    private fun initToolbar() {
        // The toolbar is pushed down by the status bar height because the page is immersive and
        // draws under the status bar.
        val statusBarHeight = BarUtils.getStatusBarHeight()
        binding.run {
            toolbar.setPadding(0, statusBarHeight, 0, 0)
            // The header background also clears the toolbar, adding 45dp below the status
            // bar.
            scUserHeaderBg.setPadding(0, statusBarHeight + SizeUtils.dp2px(45f), 0, 0)
            /**
             * 滑动监听
             */
            appbarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                // These persist between callbacks so that icon and status bar changes fire only
                // when the 0.5 threshold is crossed, not on every offset.
                private var lastScrollRange = 0
                private var lastOffset = 0f
                override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                    val totalScrollRange = appBarLayout.totalScrollRange
                    if (lastScrollRange != totalScrollRange) {
                        lastScrollRange = totalScrollRange
                    }
                    val abs = abs(verticalOffset * 1f)
                    // Collapse fraction: with a scroll range of 300 and an offset of -150, scale
                    // is 0.5. The header alpha becomes 0.5 and the toolbar alpha becomes 127.
                    val scale = abs / lastScrollRange
                    ViewAlphaUtils.setAlpha(scUserHeaderBg, 1 - scale)
                    toolbar.setBackgroundColor(Color.argb((255 * scale).toInt(), 255, 255, 255))
                    // Crossing 0.5 upward switches to dark status bar text, black icons and a
                    // visible title. Crossing back below 0.5 restores light text and white icons
                    // and hides the title.
                    if (lastOffset < 0.5 && scale >= 0.5) {
                        /**
                         * 黑色字体
                         */
                        StatusBarUtils.setStatusBarDarkFont(this@UserPageActivity)
                        ivBack.setImageResource(R.drawable.ic_back_black)
                        ivMore.setImageResource(R.drawable.ic_media_detail_more_black)
                        tvTitle.visibility = View.VISIBLE
                    } else if (lastOffset >= 0.5 && scale < 0.5) {
                        /**
                         * 白色字体
                         */
                        StatusBarUtils.setStatusBarLightFont(this@UserPageActivity)
                        ivBack.setImageResource(R.mipmap.ic_live_back)
                        ivMore.setImageResource(R.drawable.ic_media_detail_more)
                        tvTitle.visibility = View.INVISIBLE
                    }

                    // Stored for the next callback's threshold comparison.
                    lastOffset = scale
                }

            })
        }
    }

}
