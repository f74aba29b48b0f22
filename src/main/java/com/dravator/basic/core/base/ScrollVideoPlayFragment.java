/*
 * Stops this page's video when its list item scrolls out of view, and keeps the shared
 * VideoManager player in step with the fragment lifecycle. initWidget posts a one-second delayed
 * task that attaches a scroll listener to recyclerView. On each scroll the listener maps visible
 * adapter positions to data indexes and releases all videos once the playing index under this
 * page's tag falls outside them, unless the activity is full screen. Landscape detaches the
 * listener and portrait attaches it again. Pause, resume, refresh and destroy act on the player
 * only when its play tag equals getVideoPlayerTag.
 */
package com.dravator.basic.core.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;

import media.VideoManager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 滚动视频播放Fragment
 * <p>
 */
public abstract class ScrollVideoPlayFragment<VB extends ViewBinding> extends BaseFragment<VB> {
    /**
     * 当前页面上是否有视频被播放并且被停止
     */
    private boolean isPlaying = false;

    /**
     * Built once and reused by later attaches; removeScrollVideoPlayListener nulls it, so the next
     * attach builds a new one.
     */
    private RecyclerView.OnScrollListener onScrollVideoPlayListener;
    /**
     * Kept so removeScrollVideoPlayListener can cancel the attach if it has not run yet.
     */
    private Runnable addScrollRunnable;

    @Override
    public void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        // recyclerView must already be set here, since postDelayed is called on it straight away.
        addScrollVideoPlayListener();
    }

    /**
     * Matched against VideoManager's play tag to decide whether the current video belongs to this
     * page; every instance of the same class shares this default tag.
     */
    public String getVideoPlayerTag() {
        return getClass().getSimpleName();
    }

    private void addScrollVideoPlayListener() {
        if (onScrollVideoPlayListener == null) {
            onScrollVideoPlayListener = new RecyclerView.OnScrollListener() {
                private int firstVisiblePosition, lastVisiblePosition;

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (!(layoutManager instanceof LinearLayoutManager)) {
                        return;
                    }
                    // Adapters other than BaseQuickAdapter are taken to have no header rows.
                    int headerCount = 0;
                    if (recyclerView.getAdapter() instanceof BaseQuickAdapter) {
                        headerCount = ((BaseQuickAdapter) recyclerView.getAdapter()).getHeaderLayoutCount();
                    }

                    LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                    // Both positions become data indexes, like the play position.
                    firstVisiblePosition = llm.findFirstVisibleItemPosition() - headerCount;
                    lastVisiblePosition = llm.findLastVisibleItemPosition() - headerCount;
                    // Example: with one header row and visible adapter positions 3 to 7, the range
                    // becomes 2 to 6, so a play position of 8 releases the video while 6 keeps it.
                    int playingPosition = VideoManager.instance().getPlayPosition();
                    // A negative play position means nothing is playing, so there is nothing to
                    // stop.
                    if (playingPosition >= 0) {
                        // Videos started under another page's tag are left alone.
                        if (TextUtils.equals(VideoManager.instance().getPlayTag(), getVideoPlayerTag())) {
                            //当前播放的位置
                            if ((playingPosition < firstVisiblePosition || playingPosition > lastVisiblePosition)
                                    && !VideoManager.isFullScreen((Activity) context)) {
                                //滑出可见范围且不是全屏时，停止播放
                                VideoManager.releaseAllVideos();
                            }
                        }
                    }
                }
            };
        }
        if (addScrollRunnable == null) {
            // The lambda reads recyclerView and the listener field when the task runs, not when it
            // is built.
            addScrollRunnable = () -> recyclerView.addOnScrollListener(onScrollVideoPlayListener);
        }
        // Scrolls during the first second are not observed, since the listener is only attached
        // when this task runs.
        recyclerView.postDelayed(addScrollRunnable, 1000);
    }

    /**
     * The pending task is cancelled first because it would otherwise still run after removal.
     */
    private void removeScrollVideoPlayListener() {
        if (addScrollRunnable != null) {
            recyclerView.removeCallbacks(addScrollRunnable);
            addScrollRunnable = null;
        }
        if (onScrollVideoPlayListener != null) {
            recyclerView.removeOnScrollListener(onScrollVideoPlayListener);
            onScrollVideoPlayListener = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Other orientation values, such as undefined, change nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            addScrollVideoPlayListener();
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            removeScrollVideoPlayListener();
        }
    }

    @Override
    public boolean onBackPressed() {
        // The back press is consumed when VideoManager leaves window full screen; otherwise the
        // parent decides.
        if (VideoManager.backFromWindowFull(context)) {
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        VideoManager manager = VideoManager.instance();
        // Because of the short-circuit &&, the tag is compared only while a video is playing.
        boolean isPlay = manager.isPlaying() && manager.getPlayTag().equals(getVideoPlayerTag());
        if (isPlay) {
            VideoManager.releaseAllVideos();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        VideoManager manager = VideoManager.instance();
        // Records whether any video was playing, whatever its tag; onResume checks the tag again
        // before resuming.
        isPlaying = manager.isPlaying();
        if (isPlaying && manager.getPlayTag().equals(getVideoPlayerTag())) {
            //使用视频播放时，离开当前需要停止播放，回来的时候，如果需要可以进行播放
            VideoManager.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only a video that was playing at pause time and still carries this page's tag.
        if (isPlaying && VideoManager.instance().getPlayTag().equals(getVideoPlayerTag())) {
            VideoManager.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases even a paused video, as long as the player's tag is still this page's.
        if (VideoManager.instance().getPlayTag().equals(getVideoPlayerTag())) {
            VideoManager.releaseAllVideos();
        }
    }
}
