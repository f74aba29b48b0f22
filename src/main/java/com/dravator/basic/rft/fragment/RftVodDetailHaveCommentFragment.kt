/*
 * Plays one on-demand program at a time in an XYVideoPlayer and shows comments for it. initWidget
 * sets up the player, title, share and comment views and embeds a VodProgramListHorFragment built
 * from the arguments. Selections in that child arrive as ChangeVodProgramEvent on EventBus and
 * decide what plays. Each new selection updates playing, sets up the player and reloads the first
 * comment page through the presenter, whose results come back in handleVodProgramCommentList.
 * Pause, resume and release go through VideoManager only while its play tag is this fragment's
 * tag.
 */
package com.dravator.basic.rft.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import account.UserManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravator.basic.common.base.BaseResponse
import com.dravator.basic.common.utils.ToastUtils
import com.dravator.basic.core.base.BaseFragment
import com.dravator.basic.core.widget.media.XYVideoPlayer
import com.dravator.basic.dao.model.events.ChangeVodProgramEvent
import com.dravator.basic.dao.model.others.ShareInfo
import com.dravator.basic.dao.model.params.rft.VodCommentParams
import com.dravator.basic.dao.model.response.rtf.RftProgramCommentResult
import com.dravator.basic.dao.model.response.rtf.VodProgramBean
import com.dravator.basic.dao.model.response.rtf.VodProgramListResult
import com.dravator.basic.dao.presenter.rtf.RftProgramVodListPresenter
import com.dravator.basic.dao.utils.AppFeatureConfig
import com.dravator.basic.dao.wrapper.rtf.RftProgramVodListWrapper
import com.dravator.basic.rft.R
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import helper.ShareManager
import media.VideoManager
import ok.AdvertRouter
import ok.ViewRatioHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rft.vod.VodProgramListHorFragment

/**
 * 点播详情：播放器播 ChangeVodProgramEvent 选中的节目，标题与分享，下面是节目列表（VodProgramListHorFragment）和评论
 */
class RftVodDetailHaveCommentFragment : BaseFragment<ViewBinding>(), RftProgramVodListWrapper.View {

    /**
     * Set through setPresenter; while it is null, fetching and posting comments do nothing.
     */
    private var presenter: RftProgramVodListWrapper.Presenter? = null
    private lateinit var player: XYVideoPlayer
    private lateinit var titleText: TextView
    private lateinit var commentInput: EditText
    private val commentAdapter = CommentAdapter()
    private var listFragment: VodProgramListHorFragment? = null
    /**
     * The program loaded in the player. It is null until the first accepted event, and while null,
     * sharing and sending comments return early.
     */
    private var playing: VodProgramBean? = null
    /**
     * Fallback share link from the arguments, used when the program has no share URL of its own.
     */
    private var shareUrl: String? = null

    override fun getContentView() = R.layout.fragment_rft_vod_detail

    override fun isEventBus() = true

    override fun initBundle(bundle: Bundle) {
        shareUrl = bundle.getString("share_url")
    }

    override fun initWidget(savedInstanceState: Bundle?) {
        player = rootView.findViewById(R.id.video_view)
        ViewRatioHelper.getInstance().setViewRatio(context, player, 1, "16:9", 0f)
        // The tag lets the lifecycle hooks below tell whether the shared VideoManager is playing
        // for this fragment.
        player.setPlayTag(PLAY_TAG)
        player.backButton.setOnClickListener {
            // Back first leaves fullscreen; only from the normal view does it close the activity.
            if (player.isIfCurrentIsFullscreen) player.onBackFullscreen() else activity.finish()
        }
        player.fullscreenButton.setOnClickListener { player.startWindowFullscreen(context, false, true) }
        player.setVideoAllCallBack(object : GSYSampleCallBack() {
            override fun onStartPrepared(url: String?, vararg objects: Any?) {
                // When preparation starts, the list marks the playing program by its id.
                playing?.let { listFragment?.setVideoListStatus(it.id, true) }
            }
        })
        titleText = rootView.findViewById(R.id.tv_title)
        rootView.findViewById<View>(R.id.iv_share).setOnClickListener { share() }
        commentInput = rootView.findViewById(R.id.et_comment)
        rootView.findViewById<View>(R.id.tv_send).setOnClickListener { sendComment() }
        val commentList = rootView.findViewById<RecyclerView>(R.id.rv_comment)
        commentList.layoutManager = LinearLayoutManager(context)
        commentList.adapter = commentAdapter
        val args = requireArguments()
        // Arguments are passed straight through, with page_num defaulting to 1. The child instance
        // is kept so that onChangeVodProgram can match event sources by identity.
        listFragment = VodProgramListHorFragment.navigateFragment(args.getString("programId"), args.getString("PID"),
            args.getString("snippetId"), false, args.getInt("type"), args.getInt("page_num", 1), null,
            args.getParcelableArrayList("KEY_DATA"))
        // replace puts the list into fl_list and removes any fragment already there.
        childFragmentManager.beginTransaction().replace(R.id.fl_list, listFragment!!).commit()
    }

    override fun initData(savedInstanceState: Bundle?) {
        RftProgramVodListPresenter(context, this)
    }

    /**
     * 自己的列表选中的节目；打开页面时指定的、或在“更多”里又选了正在播的，不重新播放
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeVodProgram(event: ChangeVodProgramEvent) {
        // Identity comparison: events posted by any other list fragment instance are ignored.
        if (event.source !== listFragment) return
        val bean = event.bean ?: return
        // A repeat of the playing program is skipped only when the event marks it current or comes
        // from a same-program click in the more list; any other repeat sets the player up again.
        if (bean == playing && (event.isCurrent || event.isMoreListClickSameProgram)) {
            return
        }
        playing = bean
        titleText.text = bean.title
        player.setVideoCover(bean.coverImg, R.drawable.vc_default_image_16_9)
        // setUpLazy sets the source without starting playback; startPlayLogic below starts it only
        // when auto play is enabled.
        player.setUpLazy(bean.playUrl, false, null, null, bean.title)
        if (AppFeatureConfig.isAutoPlay()) {
            player.startPlayLogic()
        }
        // Comments are reloaded for every newly loaded program.
        requestComments()
    }

    private fun requestComments() {
        // Always requests the first 20 comments of the playing program; no further page is
        // requested here.
        val params = VodCommentParams(playing?.id)
        params.setPageNum(1)
        params.setPageSize(20)
        presenter?.requestVodProgramCommentList(params)
    }

    private fun sendComment() {
        val content = commentInput.text.toString().trim()
        // Input that is blank after trimming, or no loaded program, sends nothing.
        if (TextUtils.isEmpty(content) || playing == null) {
            return
        }
        // When the user is not logged in, the login page opens and the typed text stays in the
        // box.
        if (!UserManager.getInstance().isLogin) {
            AdvertRouter.toLogin(activity)
            return
        }
        val params = VodCommentParams(playing?.id)
        params.setContent(content)
        presenter?.requestAddProgramComment(params)
    }

    private fun share() {
        val bean = playing ?: return
        val info = ShareInfo()
        info.shareTitle = bean.title
        info.sharePic = bean.coverImg
        // Example: a program with an empty shareUrl falls back to share_url from the arguments,
        // which may itself be null.
        info.shareUrl = if (TextUtils.isEmpty(bean.shareUrl)) shareUrl else bean.shareUrl
        ShareManager.getInstance().share(activity, info, false)
    }

    override fun handleVodProgramCommentList(result: RftProgramCommentResult) {
        commentAdapter.setList(result.list)
    }

    override fun handleAddProgramComment(response: BaseResponse) {
        // After a successful post the box is cleared and the first page is fetched again so the
        // list reflects the new comment.
        commentInput.setText("")
        ToastUtils.showShort("评论成功")
        requestComments()
    }

    override fun handleError(isHandlerError: Boolean, logic: String, code: Int, message: String?) {
        // Any failure, whether listing or posting, only shows a toast, and the input text is kept.
        ToastUtils.showShort(message ?: "请求失败")
    }

    override fun setPresenter(presenter: RftProgramVodListWrapper.Presenter) {
        this.presenter = presenter
    }

    override fun onPauseLoaded() {
        // Another screen may hold the shared player; comparing tags keeps this fragment from
        // pausing or resuming playback it does not own.
        if (VideoManager.instance().playTag == PLAY_TAG) {
            VideoManager.pause()
        }
    }

    override fun onResumeLoaded() {
        if (VideoManager.instance().playTag == PLAY_TAG) {
            VideoManager.resume()
        }
    }

    override fun onDestroyView() {
        if (VideoManager.instance().playTag == PLAY_TAG) {
            // On view teardown every video is released, but only while the player still carries
            // this fragment's tag.
            VideoManager.releaseAllVideos()
        }
        super.onDestroyView()
    }

    override fun handleVodProgramList(result: VodProgramListResult) {
    }

    override fun handleVodProgramSnippetList(result: VodProgramListResult) {
    }

    override fun handleVodSnippetData(bean: VodProgramBean?) {
    }

    /**
     * Binds the user name, content and creation time of each comment row as plain text.
     */
    private class CommentAdapter : BaseQuickAdapter<RftProgramCommentResult.Comment, BaseViewHolder>(R.layout.item_rft_comment) {
        override fun convert(holder: BaseViewHolder, item: RftProgramCommentResult.Comment) {
            holder.setText(R.id.tv_name, item.userName)
            holder.setText(R.id.tv_content, item.content)
            holder.setText(R.id.tv_time, item.createtime)
        }
    }

    companion object {
        private const val PLAY_TAG = "RftVodDetailHaveCommentFragment"
    }
}
