/*
 * Robolectric tests for the broadcast detail screen and its BroadcastDetailPlayer, which
 * BroadcastPlayerManager keeps as one app-wide instance. Before each test, the static
 * lastClickTime of both click guards is reset by reflection. After each test the shared player is
 * released. open() routes an RTFLiveBean to the screen and sets up the recorded intent, returning
 * the controller so tests can drive the lifecycle. Tests call pass(600) between clicks so that the
 * guards and the player's delayed starts let each step through. The tests cover walking the
 * channel list, volume swipes, showing a channel while the server is stopped, and the player
 * continuing after the screen is gone.
 */
package com.dravator.basic.rft.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravator.basic.common.utils.DoubleClickUtils;
import com.dravator.basic.common.utils.FastClickUtils;
import com.dravator.basic.core.R;
import com.dravator.basic.core.widget.media.BroadcastDetailPlayer;
import com.dravator.basic.dao.model.response.rtf.RTFLiveBean;
import com.dravator.basic.rft.RftTestBase;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import app.norlalio.BroadcastPlayerManager;
import media.VideoManager;

// its own sandbox: the broadcast player is an app-wide singleton
@Config(instrumentedPackages = {"com.alibaba.android.arouter.utils", "app.norlalio"})
@RunWith(RobolectricTestRunner.class)
public class RtfBroadcastDetailActivityTest extends RftTestBase {

    /** The click guards remember clicks of earlier tests, made on another run of the clock. */
    @Before
    public void forgetEarlierClicks() throws Exception {
        // setLong with a null target works because both fields are static. Zero lets the first
        // click of a test through whatever the clock reads.
        for (Class<?> guard : new Class<?>[]{FastClickUtils.class, DoubleClickUtils.class}) {
            Field last = guard.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        }
    }

    @After
    public void releasePlayer() {
        // The player outlives the activity, as leavingKeepsTheSharedPlayerPlayingWithoutTheScreen
        // shows, so it is released after each test.
        BroadcastPlayerManager.INSTANCE.release();
    }

    private ActivityController<RtfBroadcastDetailActivity> open(String channelId, String title) {
        RTFLiveBean bean = new RTFLiveBean();
        bean.setId(channelId);
        bean.setTitle(title);
        ARouter.getInstance().build("/rft/RtfBroadcastDetailActivity").withParcelable("RTFLiveBean", bean).navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(RtfBroadcastDetailActivity.class, intent).setup();
    }

    private static String playing(RtfBroadcastDetailActivity activity) {
        // Returns null until the player holds a bean.
        return activity.getPlayer().getLiveBean() == null ? null : activity.getPlayer().getLiveBean().getId();
    }

    @Test
    public void thePassedChannelPlaysAndPreviousNextWalkTheList() {
        RtfBroadcastDetailActivity activity = open("fm-2", null).get();
        BroadcastDetailPlayer player = activity.getPlayer();
        // The title comes from the channel list, not from the bean, which carried no title. The
        // player runs on its own manager rather than the VideoManager singleton.
        waitFor(() -> player.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING);
        assertEquals("fm-2", playing(activity));
        assertEquals("交通广播 FM102.6", activity.binding.tvTitle.getText().toString());
        assertEquals("广播中…", activity.binding.tvState.getText().toString());
        assertNotSame(VideoManager.instance(), player.getGSYVideoManager());

        ImageView previous = player.findViewById(R.id.start_pre);
        ImageView next = player.findViewById(R.id.start_next);
        // The walk: fm-2 next gives fm-3, the last channel, whose next button is dimmed to alpha
        // 80 and does nothing. Two previous steps give fm-1, the first, with previous dimmed.
        // Auto-completion then moves on to fm-2 and keeps playing.
        pass(600);
        next.performClick();
        pass(600);
        assertEquals("fm-3", playing(activity));
        assertEquals(80, next.getImageAlpha());
        next.performClick();
        pass(600);
        assertEquals("fm-3", playing(activity));
        previous.performClick();
        pass(600);
        previous.performClick();
        pass(600);
        assertEquals("fm-1", playing(activity));
        assertEquals(80, previous.getImageAlpha());
        assertEquals("新闻广播 FM94.0", activity.binding.tvTitle.getText().toString());
        player.onAutoCompletion();
        pass(600);
        assertEquals("fm-2", playing(activity));
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, player.getCurrentState());

        activity.binding.ivVideoShare.performClick();
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("/pages/rft/live.html?id=fm-2"));
    }

    @Test
    public void aVerticalSwipeSetsTheVolume() {
        RtfBroadcastDetailActivity activity = open("fm-1", null).get();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The volume starts at 5. A move of 30 px up (from y 500 to 470) gives 8, and the progress
        // bar shows the volume as a percent of the stream's maximum.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        View background = activity.binding.ivBlurBg;

        long now = SystemClock.uptimeMillis();
        background.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 500, 0));
        background.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 102, 470, 0));
        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(View.VISIBLE, activity.binding.volumeView.getVisibility());
        assertEquals(8 * 100 / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), activity.binding.volumeProgressbar.getProgress());
        // a slow swipe: moves of 4 px add up to a step
        for (int y = 466; y >= 458; y -= 4) background.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 102, y, 0));
        assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Lifting the finger hides the volume view.
        background.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 102, 458, 0));
        assertEquals(View.GONE, activity.binding.volumeView.getVisibility());
    }

    @Test
    public void withoutTheServerThePassedChannelStillShows() {
        // With the server stopped, the title passed in the bean is still shown.
        server.stop();
        RtfBroadcastDetailActivity activity = open("fm-1", "新闻广播").get();

        waitFor(() -> "新闻广播".equals(activity.binding.tvTitle.getText().toString()));
    }

    @Test
    public void leavingKeepsTheSharedPlayerPlayingWithoutTheScreen() {
        ActivityController<RtfBroadcastDetailActivity> controller = open("fm-1", null);
        BroadcastDetailPlayer player = controller.get().getPlayer();
        waitFor(() -> player.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING);

        // Destroying the screen detaches the player, so it has no listener and no parent. It still
        // advances from fm-1 to fm-2 on completion, and the manager hands back the same instance.
        controller.pause().stop().destroy();
        assertNull(player.getPlayListener());
        assertNull(player.getParent());
        pass(600);
        player.onAutoCompletion();
        pass(600);
        assertEquals("fm-2", player.getLiveBean().getId());
        assertSame(player, BroadcastPlayerManager.INSTANCE.getOrCreatePlayer());
    }

    @Test
    public void aPlayerWithoutChannelsShowsItsState() {
        // A player built directly, with setUpLazy and no channel list, still reaches playing 100
        // ms after startPlayLogic.
        BroadcastDetailPlayer player = new BroadcastDetailPlayer(app);
        player.setUpLazy("http://127.0.0.1/fm.aac", false, null, null, "FM");
        player.startPlayLogic();
        pass(100);
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, player.getCurrentState());
    }
}
