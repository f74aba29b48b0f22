/*
 * Shows a live radio broadcast around a player that BroadcastPlayerManager shares, which this
 * screen moves into its own container and listens to while it exists. The launching bean comes
 * from the intent. initData fetches that bean's share URL if it is missing, then the live list.
 * The matching or first list entry is set up and started on the player; a failure or an empty list
 * instead shows the launch bean statically. Vertical swipes on the background change media volume
 * in ten pixel steps.
 */
package com.dravator.basic.rft.activity

import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView.CURRENT_STATE_AUTO_COMPLETE
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView.CURRENT_STATE_ERROR
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView.CURRENT_STATE_PAUSE
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView.CURRENT_STATE_PLAYING
import com.dravator.basic.common.http.RetrofitManager
import com.dravator.basic.common.utils.CoverBlurTransformation
import com.dravator.basic.common.utils.ImageLoader2
import com.dravator.basic.core.base.BaseViewBindingActivity
import com.dravator.basic.core.widget.media.BroadcastDetailPlayer
import com.dravator.basic.dao.model.others.ShareInfo
import com.dravator.basic.dao.model.params.rft.LiveListParams
import com.dravator.basic.dao.model.params.rft.RTFLiveInfoParams
import com.dravator.basic.dao.model.response.rtf.LiveListResult
import com.dravator.basic.dao.model.response.rtf.RTFLiveBean
import com.dravator.basic.dao.model.response.rtf.RTFLiveInfoResult
import com.dravator.basic.dao.utils.AppFeatureConfig
import com.dravator.basic.dao.utils.LifecycleUtils
import com.dravator.basic.rft.R
import com.dravator.basic.rft.databinding.ActivityRftBroadcastDetailBinding
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import api.VodApi
import media.VideoManager
import com.dravator.basic.common.utils.StatusBarUtils
import helper.ShareManager
import views.LoadingHelper
import app.norlalio.BroadcastPlayerManager
import kotlin.math.max

@Route(path = "/rft/RtfBroadcastDetailActivity")
class RtfBroadcastDetailActivity : BaseViewBindingActivity<ActivityRftBroadcastDetailBinding>(), BroadcastDetailPlayer.PlayListener {
    var player: BroadcastDetailPlayer? = null

    /**
     * Read from the intent's "RTFLiveBean" parcelable extra on first access and cached afterwards.
     * It is null when the extra is absent, which skips the share URL request in initData and
     * leaves showLiveInfo with nothing to show.
     */
    private val liveBeanLazy = lazy { readLiveBeanExtra(this) }

    var audioManager: AudioManager? = null

    override fun isImmersive(): Boolean {
        return true
    }

    override fun isSwipeEnabled(): Boolean {
        return false
    }

    override fun initWidget(bundle: Bundle?) {
        super.initWidget(bundle)

        binding.let { binding ->
            binding.flTitleBar.setPadding(0, StatusBarUtils.getStatusBarHeight(context), 0, 0)
            // getOrCreatePlayer hands out a player that other screens may also hold, so this
            // screen registers itself as the listener that receives play data and state changes.
            player = BroadcastPlayerManager.getOrCreatePlayer()?.apply {
                playListener = this@RtfBroadcastDetailActivity
            }

            (player!!.parent as? ViewGroup)?.removeView(player)
            binding.flPlayer.addView(player, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))

            VideoManager.onPlayerAttached()
            audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?

            binding.ivVideoShare.setOnClickListener { onShareClick(this, it) }
            binding.ivBack.setOnClickListener { onBackClick(this, it) }


            // Vertical swipes on the blurred background change the media volume
            binding.ivBlurBg.setOnTouchListener(object : View.OnTouchListener {
                // Reference point of the current swipe, reset on each down event and moved forward
                // by whole volume steps during moves.
                private var touchStartY = 0f
                private var touchStartX = 0f
                override fun onTouch(view: View?, event: MotionEvent): Boolean {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            touchStartY = event.y
                            touchStartX = event.x
                            // Consuming the down event is what makes this view receive the
                            // following move and up events.
                            return true
                        }

                        MotionEvent.ACTION_MOVE -> {
                            val y = event.y
                            val x = event.x
                            val deltaY = touchStartY - y
                            val deltaX = touchStartX - x

                            // Only a mostly vertical drag is taken. A horizontal one, such as 30
                            // px sideways and 12 px up, returns false and is left unconsumed.
                            return if (Math.abs(deltaX) < Math.abs(deltaY)) {
                                (hostActivity as? RtfRadioVodDetailActivity)?.viewPage?.isUserInputEnabled = false
                                adjustVolume(deltaY)
                                // Moves the reference point on by the whole steps applied, so the
                                // rest of a slow move counts toward the next step.
                                if (Math.abs(deltaY) >= 10) {
                                    // From a start of 100, a finger at 75 gives deltaY 25, which
                                    // is two steps, and the start becomes 80. A finger at 125
                                    // gives -25 and the start becomes 120.
                                    touchStartY = y + deltaY % 10
                                    touchStartX = x
                                }
                                LoadingHelper.show(binding.volumeView)
                                true
                            } else {
                                false
                            }
                        }

                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            (hostActivity as? RtfRadioVodDetailActivity)?.viewPage?.isUserInputEnabled = true
                            LoadingHelper.hide(binding.volumeView)
                            return true
                        }
                    }
                    return false
                }
            })
        }
    }

    /**
     * Asks for the live list and picks the channel to play: the entry whose id equals the launch
     * bean's id, or the first entry when none matches.
     */
    private fun requestLiveList() {
        val params = LiveListParams()
        params.type = 2
        RetrofitManager.getInstance()
            .create(VodApi::class.java)
            .getLiveList(params.mapNotNull)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(
                LifecycleUtils.bindLifecycle(
                    context
                )
            )
            .subscribe(object : Observer<LiveListResult> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(liveListResult: LiveListResult) {
                    // A failed result, a null or empty list, and an error each fall back to
                    // showLiveInfo, so the page still shows the launch bean's title and cover.
                    if (liveListResult.isSuccess) {
                        val list = liveListResult.list
                        if (list == null || list.isEmpty()) {
                            showLiveInfo()
                        } else {
                            binding.let { binding ->
                                val curLiveBean: RTFLiveBean? =
                                    list.find { it.id == getLaunchLiveBean()?.id }
                                val realPlayLiveBean = curLiveBean ?: list.first()
                                // Title and images are updated before the player is set up.
                                // playIdx is the chosen entry's position in the whole list, for
                                // example 2 when the launch id matches the third channel.
                                updatePlayData(realPlayLiveBean)
                                player?.apply {
                                    playIdx = list.indexOf(realPlayLiveBean)
                                    setLiveBeanList(list)
                                    // The chosen entry's stream URL and channel name go to the
                                    // player, and startPlayLogic starts playback.
                                    setUpLazy(realPlayLiveBean.url, false, null, null, realPlayLiveBean.channelName)
                                    startPlayLogic()
                                }
                            }
                        }
                    } else {
                        showLiveInfo()
                    }
                }

                override fun onError(e: Throwable) {
                    showLiveInfo()
                }

                override fun onComplete() {
                }
            })

    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // A launch bean without a share URL has one fetched alongside the live list, and the
        // result is written into that same bean object.
        liveBeanLazy.value?.let {
            if (TextUtils.isEmpty(it.shareUrl)) {
                requestShareUrl(it)
            }
        }

        requestLiveList()
    }

    fun requestShareUrl(liveBean: RTFLiveBean) {
        val vodApi = RetrofitManager.getInstance().create(VodApi::class.java)
        val params = RTFLiveInfoParams()
        params.channelId = liveBean.id
        vodApi.getLiveInfo(params.mapNotNull)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(LifecycleUtils.bindLifecycle(context))
            .subscribe(ShareUrlCallback(liveBean))
    }

    /**
     * A nested, not inner, class, so it holds only the bean and no reference to the activity. On
     * success it copies the share URL onto the bean in place; a failed result or an error leaves
     * the bean unchanged.
     */
    class ShareUrlCallback(val bean: RTFLiveBean) : Observer<RTFLiveInfoResult> {
        override fun onSubscribe(d: Disposable) {}

        override fun onNext(rtfLiveInfoResult: RTFLiveInfoResult) {
            if (rtfLiveInfoResult.isSuccess) {
                bean.shareUrl = rtfLiveInfoResult.shareUrl
            }
        }

        override fun onError(e: Throwable) {

        }

        override fun onComplete() {
        }
    }


    /**
     * Used when no list entry can be played. It shows the launch bean's title, its cover with the
     * 16:9 placeholder and a blurred copy as background, or nothing when there is no launch bean.
     */
    fun showLiveInfo() {
        binding.let { binding ->
            getLaunchLiveBean()?.let { liveBean ->
                binding.tvTitle.text = liveBean.title
                ImageLoader2.loadImage(context, binding.ivImg, AppFeatureConfig.getImageMode(), liveBean.coverImg, R.drawable.vc_default_image_16_9)
                Glide.with(context).load(liveBean.coverImg)
                    .apply(RequestOptions.bitmapTransform(CoverBlurTransformation(liveBean.coverImg, AppFeatureConfig.getImageMode())))
                    .into(binding.ivBlurBg)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared player is taken out of this screen's container so another screen can attach
        // it.
        player?.let { binding.flPlayer.removeView(it) }
        // The player outlives this screen: it must not call back into it.
        if (player?.playListener === this) player?.playListener = null
    }

    private fun getLaunchLiveBean(): RTFLiveBean? {
        return liveBeanLazy.value
    }

    override fun onResume() {
        super.onResume()
        player?.run {
            // The timer is restarted only if the player is in its playing state when the screen
            // returns.
            if (isInPlayingState) {
                restartTimerTask()
            }
        }
    }

    /**
     * Called for the chosen entry by requestLiveList and as the player's listener callback. Unlike
     * showLiveInfo, it shows the channel name and uses the square placeholder. Any bean passed in
     * without a share URL gets one requested.
     */
    override fun updatePlayData(liveBean: RTFLiveBean) {
        if (TextUtils.isEmpty(liveBean.shareUrl)) {
            requestShareUrl(liveBean)
        }
        binding.let { binding ->
            context?.let { context ->
                binding.tvTitle.text = liveBean.channelName
                val coverImg = liveBean.coverImg
                ImageLoader2.loadImage(context, binding.ivImg, AppFeatureConfig.getImageMode(),coverImg, com.dravator.basic.core.R.drawable.vc_default_image_1_1)
                Glide.with(context).load(coverImg)
                    .apply(RequestOptions.bitmapTransform(CoverBlurTransformation(coverImg,AppFeatureConfig.getImageMode())))
                    .into(binding.ivBlurBg)
            }
        }
    }

    /**
     * Maps the player's state to the label. Playing shows the broadcasting text, while paused,
     * completed and error all show the paused text. Any other state, or a missing player, leaves
     * the label as it was.
     */
    override fun updatePlayState() {
        val currentState: Int? = player?.currentState
        if (currentState != null) {
            when (currentState) {
                CURRENT_STATE_PLAYING -> {
                    binding.tvState.text = "广播中…"
                }

                CURRENT_STATE_PAUSE,
                CURRENT_STATE_AUTO_COMPLETE,
                CURRENT_STATE_ERROR -> {
                    binding.tvState.text = "暂停"
                }
            }
        }
    }

    companion object {
        private fun readLiveBeanExtra(activity: RtfBroadcastDetailActivity) = activity.intent?.getParcelableExtra<RTFLiveBean>("RTFLiveBean")

        /**
         * Shares the player's current live bean rather than the launch bean, and does nothing
         * while the player has no bean.
         */
        private fun onShareClick(activity: RtfBroadcastDetailActivity, view: View) {
            if (activity.player?.getLiveBean() != null) {
                val shareInfo = ShareInfo.getShareInfo(activity.player?.getLiveBean())
                ShareManager.getInstance().share(activity.hostActivity, shareInfo, false, true)
            }
        }
        private fun onBackClick(activity: RtfBroadcastDetailActivity, view: View) {
            activity.finish()
        }
    }

    /**
     * Adds whole steps of deltaY / 10 to the media stream volume and clamps the result to 0..max.
     * Flags 0 set the volume without the system volume panel; this screen shows its own volume
     * view instead.
     */
    private fun adjustVolume(deltaY: Float) {
        if (audioManager == null) {
            audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }
        val currentVolume = audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
        // Every ten pixels of upward finger travel is one volume step, truncated toward zero. A 25
        // px upward move gives +2 and a 25 px downward move gives -2. The touch listener keeps the
        // remaining pixels, so move events under 10 px add up to a step.
        val newVolume = currentVolume + (deltaY / 10).toInt()
        val maxVolume = audioManager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // Clamp example: current 14 of max 15 plus 3 steps gives 17, which is set as 15; a result
        // below zero is set as 0.
        val adjustedVolume = max(0.0, Math.min(newVolume.toDouble(), maxVolume.toDouble())).toInt()
        audioManager!!.setStreamVolume(AudioManager.STREAM_MUSIC, adjustedVolume, 0)

        // Progress is the percentage of the maximum, truncated, so volume 7 of 15 shows 46.
        val volumePercentage = (adjustedVolume.toFloat() / maxVolume * 100).toInt()
        binding.volumeProgressbar.progress = volumePercentage
    }
}
