package com.dravator.basic.core.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import media.VideoManager;

/**
 * 应用的播放器：经共用的 VideoManager 播放（同一时间只播一个），不播放时显示封面
 */
public class XYVideoPlayer extends StandardGSYVideoPlayer {

    protected ImageView mCoverImage;

    public XYVideoPlayer(Context context) {
        super(context);
    }

    public XYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mCoverImage = new ImageView(context);
        addView(mCoverImage, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        return VideoManager.instance();
    }

    /**
     * @param centerCrop true 时裁剪铺满，否则完整显示
     */
    public void loadCoverImage(String url, int placeholderRes, boolean centerCrop) {
        mCoverImage.setScaleType(centerCrop ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        Glide.with(getContext()).load(url).placeholder(placeholderRes).error(placeholderRes).into(mCoverImage);
    }

    /**
     * 播放时不显示封面；暂停时按 setShowPauseCover 显示
     */
    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        boolean cover = state != CURRENT_STATE_PLAYING && (state != CURRENT_STATE_PAUSE || mShowPauseCover);
        setViewShowState(mCoverImage, cover ? VISIBLE : GONE);
    }
}
