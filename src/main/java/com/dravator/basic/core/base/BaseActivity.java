/*
 * Base activity: onCreate calls keepScreenOn, sets up the status bar, builds the content through
 * createContentView, optionally registers with EventBus, then calls initWidget and initData.
 * Subclasses adjust it through hook methods that return defaults here, and createContentView is
 * overridden down the hierarchy to wrap or replace the layout. It also records the latest resume
 * time and shows or hides a draggable floating audio bar built from the shared player, using a
 * delayed task on the decor view.
 */
package com.dravator.basic.core.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.view.WindowCompat;

import com.dravator.basic.common.utils.StatusBarUtils;
import com.dravator.basic.core.widget.media.ListAudioPlayer;
import com.dravator.basic.dao.wrapper.IBaseView;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import org.greenrobot.eventbus.EventBus;

import floatwindow.FloatWindowManager;
import media.VideoManager;

/**
 * Activity 基类：状态栏、布局、EventBus 注册，依次回调 initWidget、initData
 */
public class BaseActivity extends RxAppCompatActivity implements IBaseView {

    public View mRootView;
    public Context mContext;
    public Activity mActivity;
    /** 最近一次 onResume 的时间 */
    public long enterTime;

    /**
     * Held in a field so closeFloatWindow removes the same Runnable that showFloatWindowDelay
     * posted.
     */
    private final Runnable showFloatWindowTask = this::showFloatWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        // Window-level hooks run before the content view is set.
        keepScreenOn();
        initStatusBar();
        mRootView = createContentView();
        if (mRootView != null) {
            setContentView(mRootView);
        }
        // Registers before initWidget and initData, so a sticky event can reach subscriber methods
        // before those have built anything.
        if (isEventBus()) {
            EventBus.getDefault().register(this);
        }
        initWidget(savedInstanceState);
        initData(savedInstanceState);
    }

    /**
     * 页面内容；默认取 getLayoutId()，为 0 时不设置布局
     */
    protected View createContentView() {
        // Inflates with a null parent, so the layout root's own layout_* attributes are ignored.
        return getLayoutId() == 0 ? null : getLayoutInflater().inflate(getLayoutId(), null);
    }

    private void initStatusBar() {
        Window window = getWindow();
        if (isImmersive()) {
            // Immersive wins over getStatusBarColor: the window stops fitting system windows and
            // content draws under a transparent status bar.
            WindowCompat.setDecorFitsSystemWindows(window, false);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (!TextUtils.isEmpty(getStatusBarColor())) {
            // Color.parseColor throws IllegalArgumentException for a malformed string, e.g. "fff"
            // without '#'.
            window.setStatusBarColor(Color.parseColor(getStatusBarColor()));
        }
    }

    public int getLayoutId() {
        return 0;
    }

    public void initWidget(Bundle savedInstanceState) {
    }

    public void initData(Bundle savedInstanceState) {
    }

    /**
     * 状态栏颜色 "#rrggbb"，null 为主题默认
     */
    public String getStatusBarColor() {
        return null;
    }

    /**
     * 沉浸式：内容延伸到透明状态栏下
     */
    public boolean isImmersive() {
        return false;
    }

    /**
     * 是否允许侧滑返回（仅标记）
     */
    public boolean isSwipeEnabled() {
        return true;
    }

    /**
     * onCreate 时调用一次，需要常亮的页面覆写
     */
    public void keepScreenOn() {
    }

    public boolean isEventBus() {
        return false;
    }

    public Context getContext() {
        return this;
    }

    /**
     * 稍后显示悬浮播放窗
     */
    public void showFloatWindowDelay() {
        // Waits 500 ms; posting again before it fires queues a second copy, and removeCallbacks in
        // closeFloatWindow drops both.
        getWindow().getDecorView().postDelayed(showFloatWindowTask, 500);
    }

    /**
     * 在悬浮窗里显示共用播放器上的音频播放条（ListAudioPlayer），贴在屏幕底部，可拖动
     */
    protected void showFloatWindow() {
        GSYVideoView player = VideoManager.instance().listener();
        // Only an audio player that is not already inside a view hierarchy is moved into the
        // window; otherwise nothing is shown.
        if (player instanceof ListAudioPlayer && player.getParent() == null) {
            // Full width, 56 dp tall, with its top 120 dp above the screen bottom, e.g. on a 2400
            // px screen at density 3 the bar is 168 px tall and starts at y 2040.
            FloatWindowManager.with(this)
                    .setView(player)
                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setHeight(StatusBarUtils.dp2px(56f))
                    .setX(0)
                    .setY(StatusBarUtils.getScreenHeight(this) - StatusBarUtils.dp2px(120f))
                    .setMoveType(FloatWindowManager.MOVE_TYPE_DRAG)
                    .setSnapToEdge(false)
                    .build();
            FloatWindowManager.get().show();
        }
    }

    /**
     * 取消尚未显示的悬浮播放条，收起已显示的（小窗播放的直播不动）
     */
    public void closeFloatWindow() {
        getWindow().getDecorView().removeCallbacks(showFloatWindowTask);
        // Dismisses only when the floating view is the audio bar; any other view in the float
        // window stays.
        if (FloatWindowManager.isShowing() && FloatWindowManager.get().getView() instanceof ListAudioPlayer) {
            FloatWindowManager.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        enterTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        // Checks registration instead of isEventBus(), so a subclass that registered itself
        // elsewhere is unregistered too.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
