/*
 * Adapts XYVideoPlayer for advert videos: it exposes the texture container, offers a no-play mode
 * that keeps the start button hidden, and adds a centred network tip created on first use. The
 * unPlay flag is applied at once and again after every state change, since setStateAndUi runs the
 * parent's state logic first.
 */
package com.dravator.basic.core.widget.media;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dravator.basic.core.R;

/**
 * 列表里的广告视频
 */
public class AdvertVideoPlayer extends XYVideoPlayer {

    private boolean detailed;
    private boolean unPlay;
    private TextView networkTip;

    public AdvertVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getSurface_container() {
        return mTextureViewContainer;
    }

    /**
     * 是否在详情页里
     */
    public void setDetailed(boolean detailed) {
        this.detailed = detailed;
    }

    /**
     * 不播放：只显示封面，不显示播放按钮
     */
    public void setUnPlay(boolean unPlay) {
        this.unPlay = unPlay;
        // Applied now; setStateAndUi below reapplies it on each later state change.
        setViewShowState(mStartButton, unPlay ? GONE : VISIBLE);
    }

    /**
     * 移动网络的提示
     */
    public void setNetworkBgStatus(int visibility) {
        // Created and added on the first call only, then reused, so later calls just change its
        // visibility.
        if (networkTip == null) {
            networkTip = new TextView(getContext());
            networkTip.setText(R.string.video_network_tip);
            networkTip.setTextColor(Color.WHITE);
            addView(networkTip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        networkTip.setVisibility(visibility);
    }

    public void loadCover(String url, int placeholderRes) {
        // Shows the cover now; later state changes follow XYVideoPlayer's cover rule.
        loadCoverImage(url, placeholderRes, true);
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        // Runs after the parent's update, so whatever that did to the start button for the new
        // state is overridden while unPlay is set.
        if (unPlay) {
            setViewShowState(mStartButton, GONE);
        }
    }
}
