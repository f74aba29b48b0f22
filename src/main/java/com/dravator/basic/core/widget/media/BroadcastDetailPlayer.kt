/*
 * Plays one live stream at a time from a list of RTFLiveBean entries, with previous/next buttons
 * and auto-advance on completion or error. playIdx indexes liveBeanList. playAt dims and then
 * re-lights the buttons, tells playListener, sets the URL up lazily and presses start 50 ms later.
 * updateStartImage is where state fans out: the start icon, playListener, a FloatHelper floating
 * window created on first use, and floatPlayListener. Audio focus loss records whether playback
 * was paused so that regaining focus does not undo a pause. An injected VideoManager, when set,
 * replaces the default manager.
 */
package com.dravator.basic.core.widget.media

import android.app.ActivityManager
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge
import com.dravator.basic.common.utils.DoubleClickUtils
import com.dravator.basic.common.utils.FastClickUtils
import com.dravator.basic.core.R
import com.dravator.basic.dao.model.response.rtf.RTFLiveBean
import com.dravator.gsyplayer.LiveGSYVideoPlayer
import java.io.File
import media.VideoManager
import floatwindow.FloatHelper
import floatwindow.FloatListener

class BroadcastDetailPlayer : StandardGSYVideoPlayer {
    private var prevButton: ImageView? = null
    private var nextButton: ImageView? = null
    /**
     * Public and not range-checked when set from outside. getLiveBean checks the range before
     * reading.
     */
    var playIdx = 0
    private val liveBeanList = mutableListOf<RTFLiveBean>()
    /**
     * Created in updateStartImage, and released and nulled in release.
     */
    private var floatHelper: FloatHelper? = null
    private val floatListener = object : FloatListener {
        override fun onAttach() {
        }

        override fun onClickStart() {
            clickStartIcon()
        }

        // Scans up to 100 running tasks and moves the first whose top activity belongs to this
        // package to the front. The return inside the inline forEach exits onBringToFront.
        override fun onBringToFront() {
            val activityManager =
                mContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val taskList = activityManager.getRunningTasks(100)
            taskList.forEach { task ->
                if (task.topActivity!!.packageName == mContext.packageName) {
                    activityManager.moveTaskToFront(task.id, 0)
                    return
                }
            }
        }

        override fun close() {
            // onClose returns Unit, so release runs only when no floatPlayListener is set.
            floatPlayListener?.onClose() ?: release()
        }

        override fun next() {
        }

    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun clickStartIcon() {
        // When paused, this calls startButtonLogic instead of the superclass handling.
        if (mCurrentState == GSYVideoView.CURRENT_STATE_PAUSE) {
            startButtonLogic()
        } else {
            super.clickStartIcon()
        }
    }


    override fun getGSYVideoManager(): GSYVideoViewBridge {
        // Uses the injected manager, re-initialised with the application context on every call,
        // and falls back to the default manager otherwise.
        return videoManager?.apply {
            initContext(context.applicationContext)
        } ?: super.getGSYVideoManager()
    }

    override fun getLayoutId() = R.layout.layout_rtf_broadcast_contral

    private var videoManager: VideoManager? = null

    fun setVideoManager(videoManager: VideoManager) {
        this.videoManager = videoManager
    }

    override fun hideAllWidget() {
    }

    override fun init(context: Context) {
        super.init(context)
        // Releases whatever player the shared VideoManager listener still holds and clears it
        // before this player takes over.
        if (VideoManager.instance().listener() != null) {
            VideoManager.instance().listener().releaseVideos()
            VideoManager.instance().setListener(null)
        }
        setReleaseWhenLossAudio(false)


        prevButton = findViewById(R.id.start_pre)
        nextButton = findViewById(R.id.start_next)
        updateNavButtons()
    }

    /**
     * 是否有下一个
     */
    open fun hasNext(): Boolean {
        // An empty list has no next entry.
        return if (liveBeanList.isNullOrEmpty()) {
            false
        } else {
            playIdx < liveBeanList.size - 1
        }
    }

    /**
     * 是否有上一个
     */
    open fun hasPrevious(): Boolean {
        return playIdx > 0

    }

    fun playNext() {
        if (FastClickUtils.isFastClick()) {
            return
        }
        // playIdx is incremented before playAt, so it already points at the new entry. At the last
        // entry nothing happens.
        if (playIdx < liveBeanList.size - 1) {
            playAt(++playIdx)
        }
    }

    fun playPrevious() {
        if (FastClickUtils.isFastClick()) {
            return
        }
        if (playIdx >= 1) {
            playAt(--playIdx)
        }
    }

    /**
     * Goes through onClick, so the double-click filter and playNext's bounds check apply. At the
     * last entry playback simply stops.
     */
    override fun onAutoCompletion() {
        super.onAutoCompletion()
        nextButton?.performClick()
    }

    override fun onClick(v: View) {
        // The superclass handles its own ids first, then the double-click check runs per view id.
        super.onClick(v)
        val id = v.id
        if (DoubleClickUtils.isDoubleClick(id)) {
            return
        }
        when (id) {
            R.id.start_pre -> playPrevious()
            R.id.start_next -> playNext()
        }
    }


    override fun onError(what: Int, extra: Int) {
        super.onError(what, extra)
        nextButton?.performClick()
    }

    /**
     * Set on each focus loss to false if playback was paused at that moment. This lets a user
     * pause survive regaining focus, and resume only happens with the app in the foreground.
     */
    private var resumeWhenGained = true
    override fun onGankAudio() {
        if (resumeWhenGained && context != null && LiveGSYVideoPlayer.isAppInForeground(
                context
            )
        )
            onVideoResume()
    }

    override fun onLossAudio() {
        resumeWhenGained = currentState != GSYVideoView.CURRENT_STATE_PAUSE
        super.onLossAudio()
    }

    override fun onLossTransientAudio() {
        resumeWhenGained = currentState != GSYVideoView.CURRENT_STATE_PAUSE
        super.onLossTransientAudio()
    }

    override fun onPrepared() {
        super.onPrepared()
    }

    override fun onVideoPause() {
        super.onVideoPause()
    }

    override fun onVideoResume() {
        super.onVideoResume()
    }

    override fun setSecondaryProgress(secProgress: Long) {
    }

    /**
     * Resets the progress text to 0, dims both buttons to alpha 80 and re-attaches this view as
     * their click listener. playAt then raises alpha via updateNavAlpha.
     */
    private fun updateNavButtons() {
        setTextAndProgress(0)
        prevButton?.run {
            imageAlpha = 80
            setOnClickListener(this@BroadcastDetailPlayer)
        }
        nextButton?.run {

            imageAlpha = 80
            setOnClickListener(this@BroadcastDetailPlayer)
        }
    }

    private fun playAt(index: Int) {
        updateNavButtons()
        updateNavAlpha(index)
        // The index must be inside the list, or this throws.
        val liveBean = liveBeanList[index]
        playListener?.updatePlayData(liveBean)
        setUpLazy(liveBean.url, false, null, null, liveBean.channelName)
        // The start click is delayed 50 ms after setUpLazy.
        postDelayed({ startButton.performClick() }, 50)
    }

    override fun release() {
        super.release()
        floatHelper?.run {
            release()
            floatHelper = null
        }
    }

    override fun releaseVideos() {
        videoManager?.releaseMediaPlayer() ?: super.releaseVideos()
    }

    /**
     * An enabled button is 0xFF, a disabled one is 80. For index 0 of 3 entries, previous is 80
     * and next is 0xFF. A single entry dims both.
     */
    private fun updateNavAlpha(index: Int) {
        val preEnable = index != 0
        val nextEnable = index < liveBeanList.size - 1
        prevButton?.run {
            imageAlpha = if (preEnable) 0xFF else 80
        }
        nextButton?.run {
            imageAlpha = if (nextEnable) 0xFF else 80
        }
    }

    open fun setLiveBeanList(liveBeanList: List<RTFLiveBean>) {
        // Copies the entries, so later changes to the caller's list have no effect. playIdx is
        // kept as it was.
        this.liveBeanList.clear()
        this.liveBeanList.addAll(liveBeanList)
        updateNavAlpha(playIdx)
    }

    fun getLiveBean(): RTFLiveBean? {
        return (if (playIdx in 0 until liveBeanList.size) {
            liveBeanList[playIdx]
        } else {
            null
        })
    }

    override fun setUpLazy(
        url: String?,
        cacheWithPlay: Boolean,
        cachePath: File?,
        mapHeadData: MutableMap<String, String>?,
        title: String?
    ): Boolean {
        // Announces the new title as not playing before setup.
        floatPlayListener?.onStateChanged(true, false, false, title)
        return super.setUpLazy(url, cacheWithPlay, cachePath, mapHeadData, title)
    }



    interface PlayListener {
        fun updatePlayData(liveBean: RTFLiveBean)
        fun updatePlayState()
    }

    open fun getPlayTitle(): String? {
        return this.mTitle
    }

    override fun setViewShowState(view: View?, visibility: Int) {
    }

    override fun startPrepare() {
        super.startPrepare()
        // Tags the manager with this class's simple name.
        getGSYVideoManager().setPlayTag(BroadcastDetailPlayer::class.java.simpleName)
    }

    var playListener: PlayListener? = null

    override fun updateStartImage() {

        (mStartButton as? ImageView?)?.run {
            // Only PLAYING shows the stop drawable. Every other state shows ic_pause.
            when (mCurrentState) {
                GSYVideoView.CURRENT_STATE_PLAYING -> {
                    setImageResource(R.drawable.video_vertical_stop)
                }

                GSYVideoView.CURRENT_STATE_ERROR -> {
                    setImageResource(R.drawable.ic_pause)
                }

                else -> {
                    setImageResource(R.drawable.ic_pause)
                }
            }
        }
        playListener?.updatePlayState()
        // Nothing more to show before a list is set.
        val liveBean = getLiveBean() ?: return
        // Created on the first state update that has a current entry, and reused until release.
        if (floatHelper == null) {
            floatHelper = FloatHelper(mContext, floatListener)
        }
        floatHelper?.apply {
            val playing = mCurrentState == GSYVideoView.CURRENT_STATE_PLAYING
            updateState(playing, false, false, liveBean.channelName, liveBean.coverImg)
        }
        floatPlayListener?.onStateChanged(
            mCurrentState == GSYVideoView.CURRENT_STATE_PLAYING, false, false, liveBean.channelName
        )
    }

    private var floatPlayListener: FloatPlayListener? = null
    open fun setFloatPlayListener(floatPlayListener: FloatPlayListener?) {
        this.floatPlayListener = floatPlayListener
    }

    interface FloatPlayListener {
        fun onStateChanged(
            isPlaying: Boolean, isOrder: Boolean, isLoading: Boolean, title: String?
        )

        fun onClose()
    }
}
