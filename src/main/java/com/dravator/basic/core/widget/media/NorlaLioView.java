/*
 * Content of a floating window that plays a live TV stream. It stacks an XYVideoPlayer with its
 * title bar, fullscreen button and progress hidden, a transparent view over it that catches taps,
 * and a close button in the top end corner. setData prepares the stream and seek position and can
 * start playback. Tapping the video closes the window and opens the channel page, while the close
 * button only closes. Closing records the channel's current position, then releases the player and
 * dismisses the float window.
 */
package com.dravator.basic.core.widget.media;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravator.basic.core.CoreApplication;
import com.dravator.basic.core.R;

import floatwindow.FloatWindowManager;

/**
 * 小窗播放的电视直播：点小窗回到频道页并接着播，右上角关闭
 */
public class NorlaLioView extends FrameLayout {

    private final XYVideoPlayer player;
    private String channelId;

    public NorlaLioView(Context context) {
        super(context);
        player = new XYVideoPlayer(context);
        player.getBackButton().setVisibility(GONE);
        player.getTitleTextView().setVisibility(GONE);
        // Must follow hiding the back button and title: with both gone it collapses the top bar.
        player.updateTitleBar();
        player.getFullscreenButton().setVisibility(GONE);
        player.setLive(true);
        addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 盖在播放器上接住点击
        View cover = new View(context);
        cover.setOnClickListener(v -> backToChannel());
        // Added after the player so it sits above it and receives taps; the close button is added
        // last so it stays above this cover.
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ImageView close = new ImageView(context);
        close.setImageResource(R.drawable.ic_close_gray);
        // Translucent white behind the close icon.
        close.setBackgroundColor(0x99FFFFFF);
        close.setOnClickListener(v -> close());
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /**
     * @param type     小窗内容（1001 电视直播）
     * @param position 从这里开始播（毫秒）
     * @param start    立即开始播放
     */
    public void setData(String url, String channelId, int type, String title, long position, boolean start) {
        this.channelId = channelId;
        // Lazy setup without play cache; nothing starts until startPlayLogic.
        player.setUpLazy(url, false, null, null, title);
        // Position in milliseconds, applied when playback starts.
        player.setSeekOnStart(position);
        if (start) {
            player.startPlayLogic();
        }
    }

    /**
     * 记下播放进度，关小窗，打开交给应用的频道
     */
    private void backToChannel() {
        // Closing first records the position before the player is released; the route then gets
        // the channel id and the application's stored live bean.
        close();
        ARouter.getInstance().build("/rft/RftLiveDetailActivity")
                .withString("channelId", channelId)
                .withParcelable("RTFLiveBean", CoreApplication.instance().getRtfLiveBean())
                .navigation(getContext());
    }

    private void close() {
        // The position is read before release, so these calls must stay in this order.
        CoreApplication.instance().recordPlay(channelId, player.getGSYVideoManager().getCurrentPosition());
        player.release();
        FloatWindowManager.dismiss();
    }
}
