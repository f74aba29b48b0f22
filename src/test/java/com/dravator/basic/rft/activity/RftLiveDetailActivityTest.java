/*
 * Robolectric tests for the live-channel detail screen. It is opened either from a TV news item
 * through AdvertRouter.openNews or from the "/rft/RftLiveDetailActivity" route with an
 * RTFLiveBean, then launched with launchStarted. Most tests wait until videoPlayer reports
 * CURRENT_STATE_PLAYING before acting. They cover tabs, the programme guide, the activities popup,
 * sharing, programme switches posted as ChangeProgramEvent on the default EventBus, fullscreen and
 * back handling, and the floating small window kept by FloatWindowManager. Play positions pass
 * between tests' steps through the CoreApplication and VideoManager singletons, and pass() moves
 * the main-looper clock past the screen's delayed work.
 */
package com.dravator.basic.rft.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.basic.core.CoreApplication;
import com.dravator.basic.core.widget.media.NorlaLioView;
import com.dravator.basic.dao.model.events.ChangeProgramEvent;
import com.dravator.basic.dao.model.response.news.NewsItemBean;
import com.dravator.basic.dao.model.response.rtf.EPGBean;
import com.dravator.basic.dao.model.response.rtf.RTFLiveBean;
import com.dravator.basic.rft.RftTestBase;
import com.dravator.basic.rft.fragment.EPGFragment;
import com.dravator.basic.rft.fragment.RftChatFragment;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.util.Arrays;

import floatwindow.FloatWindowManager;
import media.VideoManager;
import ok.AdvertRouter;

@RunWith(RobolectricTestRunner.class)
public class RftLiveDetailActivityTest extends RftTestBase {

    /** Opens the channel as a TV news item does, and waits until it plays. */
    private RftLiveDetailActivity open(String channelId) {
        AdvertRouter.openNews(app, new NewsItemBean(channelId, NewsItemBean.TYPE_TV));
        RftLiveDetailActivity activity = launchStarted(RftLiveDetailActivity.class);
        // Waiting for playing means every test starts from a running stream.
        waitFor(() -> activity.videoPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING);
        return activity;
    }

    @Test
    public void aNewsItemOpensTheChannelWithItsTabsActivitiesAndShare() {
        RftLiveDetailActivity activity = open("tv-1");

        // tv-1 plays an .m3u8 live stream named after its channel id.
        assertTrue(activity.videoPlayer.getPlayUrl().endsWith("/rft/live/tv-1.m3u8"));
        assertEquals(Arrays.asList("节目单", "精彩节目", "聊天室"), activity.tabTitles);
        assertTrue(activity.pagerAdapter.getItem(0) instanceof EPGFragment);
        assertTrue(activity.pagerAdapter.getItem(2) instanceof RftChatFragment);
        BaseQuickAdapter<?, ?> guide = ((EPGFragment) activity.pagerAdapter.getItem(0)).adapter;
        // The guide for tv-1 arrives with nine entries, and the later steps index into it.
        waitFor(() -> guide.getItemCount() == 9);
        // the activities were asked for with the channelId extra alone
        waitFor(() -> activity.activityText.getVisibility() == View.VISIBLE);
        activity.activityText.performClick();
        assertTrue(activity.popupWindow.isShowing());
        assertEquals(2, activity.activityAdapter.getItemCount());
        activity.onChartCancelClick(null);
        assertFalse(activity.popupWindow.isShowing());

        activity.videoShareIcon.performClick();
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share icon starts an activity whose EXTRA_INTENT text holds the live page path with
        // the channel id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("/pages/rft/live.html?id=tv-1"));
    }

    @Test
    public void aChosenProgrammePlaysItsRecordingOrItsShieldedStream() {
        RftLiveDetailActivity activity = open("tv-1");
        BaseQuickAdapter<?, ?> guide = ((EPGFragment) activity.pagerAdapter.getItem(0)).adapter;
        waitFor(() -> guide.getItemCount() == 9);

        EPGBean first = (EPGBean) guide.getItem(0);
        // Each event is followed by pass(400), because the switch happens after a delay. The first
        // entry then plays its playback URL, and the title shows the channel name.
        EventBus.getDefault().post(new ChangeProgramEvent(first, false));
        pass(400);
        assertEquals(first.getPlayBackUrl(), activity.videoPlayer.getPlayUrl());
        assertEquals("综合频道", activity.videoPlayer.getTitleTextView().getText().toString());

        // Entry 7 is shielded, so the player gets its playUrl instead of a recording.
        EPGBean shielded = (EPGBean) guide.getItem(7);
        EventBus.getDefault().post(new ChangeProgramEvent(shielded, false));
        pass(400);
        assertEquals(shielded.getPlayUrl(), activity.videoPlayer.getPlayUrl());
    }

    @Test
    public void fullscreenIsLeftByBackBeforeTheScreen() {
        RftLiveDetailActivity activity = open("tv-1");

        // Going fullscreen also requests landscape. The first back only leaves fullscreen, and the
        // second finishes the activity.
        activity.videoPlayer.getFullscreenButton().performClick();
        assertTrue(activity.videoPlayer.isIfCurrentIsFullscreen());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        activity.onBackPressed();
        assertFalse(activity.videoPlayer.isIfCurrentIsFullscreen());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSmallWindowGoesOnAndHandsItsPositionBack() {
        // Overlay permission is granted so the small window may be shown.
        ShadowSettings.setCanDrawOverlays(true);
        RftLiveDetailActivity activity = open("tv-2");

        // Showing the small window finishes the screen and stores the channel's bean in
        // CoreApplication.
        activity.videoPlayer.getmIvShowSmall().performClick();
        assertTrue(activity.isFinishing());
        assertTrue(FloatWindowManager.isShowing());
        assertEquals("tv-2", CoreApplication.instance().getRtfLiveBean().getId());

        // After two seconds of play, tapping child 1 of the float view closes it and hands the
        // channel id and a position of at least 1500 ms to CoreApplication. It also starts the
        // screen again, and that screen resumes at or after the position.
        pass(2000);
        ((NorlaLioView) FloatWindowManager.get().getView()).getChildAt(1).performClick();
        assertFalse(FloatWindowManager.isShowing());
        assertEquals("tv-2", CoreApplication.instance().getContentId());
        long position = CoreApplication.instance().getCurrentPosition();
        assertTrue(position >= 1500);

        RftLiveDetailActivity again = launchStarted(RftLiveDetailActivity.class);
        waitFor(() -> again.videoPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING);
        assertTrue(VideoManager.instance().getCurrentPosition() >= position);
    }

    @Test
    public void theSmallWindowStartsAtThePositionPlayed() {
        ShadowSettings.setCanDrawOverlays(true);
        RftLiveDetailActivity activity = open("tv-2");
        // After three seconds of play, the small window's own player starts at 3000 ms or later.
        pass(3000);

        activity.videoPlayer.getmIvShowSmall().performClick();
        GSYVideoView small = (GSYVideoView) ((NorlaLioView) FloatWindowManager.get().getView()).getChildAt(0);
        assertTrue(small.getGSYVideoManager().getCurrentPosition() >= 3000);
        // The window is dismissed so it does not outlast this test.
        FloatWindowManager.dismiss();
    }

    @Test
    public void theResumePositionCountsOnlyForTheSameChannelOutsideM3u8() {
        // A recorded 60000 ms counts only for the same channel and a non-m3u8 stream. tv-2's
        // record while opening tv-1 is ignored, and tv-1's own record is ignored because tv-1
        // plays .m3u8. Only tv-2 with its own record resumes at 60000 ms or later.
        CoreApplication.instance().recordPlay("tv-2", 60_000);
        open("tv-1");
        assertTrue(VideoManager.instance().getCurrentPosition() < 60_000);

        CoreApplication.instance().recordPlay("tv-1", 60_000);
        open("tv-1");
        assertTrue(VideoManager.instance().getCurrentPosition() < 60_000);

        CoreApplication.instance().recordPlay("tv-2", 60_000);
        open("tv-2");
        assertTrue(VideoManager.instance().getCurrentPosition() >= 60_000);
    }

    @Test
    public void aPassedBeanKeepsItsTitleAndTimeWhenTheChannelInfoComes() {
        // The bean carries a title and creation time but no channel name. The wait ends when the
        // channel info fills in the name, and the asserts show that the title and time were kept.
        RTFLiveBean bean = new RTFLiveBean();
        bean.setId("tv-2");
        bean.setTitle("晚间新闻");
        bean.setCreatetime("2024-05-01 22:00:00");
        ARouter.getInstance().build("/rft/RftLiveDetailActivity").withParcelable("RTFLiveBean", bean).navigation(app);
        RftLiveDetailActivity activity = launchStarted(RftLiveDetailActivity.class);

        waitFor(() -> "新闻频道".equals(activity.liveBean.getChannelName()));
        assertEquals("晚间新闻", activity.liveBean.getTitle());
        assertEquals("2024-05-01 22:00:00", activity.liveBean.getCreatetime());
    }
}
