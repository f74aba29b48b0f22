package com.dravator.basic.core.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dravator.basic.common.utils.ImageLoader2;
import com.dravator.basic.core.R;
import com.dravator.basic.dao.model.response.rtf.RTFLiveBean;
import com.dravator.basic.dao.utils.AppFeatureConfig;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import media.VideoManager;

/**
 * 应用的视频播放器：封面、标题栏、小窗按钮；直播时不显示进度。
 * 音频模式（广播）一直显示封面。共用 VideoManager.instance() 播放。
 */
public class XYVideoPlayer extends StandardGSYVideoPlayer {

    private ImageView mCoverImage;
    private View mIvShowSmall;
    private View mTopLayout;
    private View mBottomProgress;
    private String mCoverOriginUrl;
    private boolean audio;
    private boolean showSmall;
    private boolean notify;
    private RTFLiveBean liveBean;

    public XYVideoPlayer(Context context) {
        super(context);
    }

    public XYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_xy_video_player;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mCoverImage = findViewById(R.id.thumb_image);
        mIvShowSmall = findViewById(R.id.iv_show_small);
        mTopLayout = findViewById(R.id.layout_top);
        mBottomProgress = findViewById(R.id.progress);
    }

    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        return VideoManager.instance();
    }

    /**
     * 播放时隐藏视频封面；音频模式和暂停（setShowPauseCover）时封面留着
     */
    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        if (mCoverImage != null) {
            boolean cover = audio || state != CURRENT_STATE_PLAYING && !(state == CURRENT_STATE_PAUSE && !mShowPauseCover);
            mCoverImage.setVisibility(cover ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * @param show 是否显示封面
     */
    public void loadCoverImage(String url, int placeholder, boolean show) {
        setVideoCover(url, placeholder);
        mCoverImage.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void setVideoCover(String url, int placeholder) {
        mCoverOriginUrl = url;
        ImageLoader2.loadImage(getContext(), mCoverImage, AppFeatureConfig.getImageMode(), url, placeholder);
    }

    /**
     * 音频模式的封面，播放时也显示
     */
    public void setAudioCover(String url, int placeholder) {
        setVideoCover(url, placeholder);
        initAudioMode();
    }

    public void setAudio(boolean audio) {
        this.audio = audio;
    }

    /**
     * 按是否音频显示封面
     */
    public void initAudioMode() {
        setStateAndUi(mCurrentState);
        if (audio) {
            mCoverImage.setVisibility(VISIBLE);
        }
    }

    /**
     * 直播没有进度
     */
    public void setLive(boolean live) {
        mBottomProgress.setVisibility(live ? INVISIBLE : VISIBLE);
    }

    public void setLiveBean(RTFLiveBean liveBean) {
        this.liveBean = liveBean;
    }

    /**
     * 广播在通知栏显示播放控制（标记）
     */
    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public void setShowSmall(boolean showSmall) {
        this.showSmall = showSmall;
    }

    public void updateSmallButton() {
        mIvShowSmall.setVisibility(showSmall ? VISIBLE : GONE);
    }

    /**
     * @param position 1 居中，其他在左下角
     */
    public void setPlayButtonPosition(int position) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mStartButton.getLayoutParams();
        lp.gravity = position == 1 ? Gravity.CENTER : Gravity.BOTTOM | Gravity.START;
        mStartButton.setLayoutParams(lp);
    }

    /**
     * 返回键和标题都不显示时收起标题栏
     */
    public void updateTitleBar() {
        boolean shown = getBackButton().getVisibility() == VISIBLE || getTitleTextView().getVisibility() == VISIBLE;
        mTopLayout.setVisibility(shown ? VISIBLE : GONE);
    }

    public View getmIvShowSmall() {
        return mIvShowSmall;
    }

    public ImageView getmCoverImage() {
        return mCoverImage;
    }

    public String getmCoverOriginUrl() {
        return mCoverOriginUrl;
    }

    public String getPlayUrl() {
        return mUrl;
    }

    public String getPlayTitle() {
        return mTitle;
    }
}
