/*
 * Tests FirstNewsFragment, hosted in a plain AppCompatActivity through its ARouter route, against
 * a StubServer whose address is set in app.server. The stub site JSON is saved before each test.
 * open() builds the fragment for channel toutiao, commits it and polls a predicate given by the
 * caller. waitFor idles the main looper every 20 ms for up to 8 seconds of wall time, while idle()
 * advances the looper clock by two seconds. The tests check header order and contents, paging and
 * refresh, leader card placement, top news trimming, adverts and stored services, and list video
 * following scroll and the activity's pause and resume. tearDown clears sticky events and videos
 * so they cannot reach the next test.
 */
package news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravator.basic.core.R;
import com.dravator.basic.core.widget.media.XYVideoPlayer;
import com.dravator.basic.dao.db.AppDataBase;
import com.dravator.basic.dao.db.entities.ServiceData;
import com.dravator.basic.dao.manager.LocalDataManager;
import com.dravator.basic.dao.model.events.CommonServiceUpdateEvent;
import com.dravator.basic.dao.model.events.FloatEvent;
import com.dravator.basic.dao.model.events.PopEvent;
import com.dravator.basic.dao.model.response.ChannelBean;
import com.dravator.basic.dao.model.response.main.TopNewsInfo;
import com.dravator.basic.dao.model.response.news.ChannelHeaderData;
import com.dravator.basic.dao.model.response.news.LeaderHomeCardBean;
import com.dravator.basic.dao.model.response.news.NewsItemBean;
import com.dravator.basic.dao.model.response.news.PopDataBean;
import com.dravator.basic.dao.model.response.user.ServiceBean;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import dialog.PopAdvertDialog;
import dk.ChannelAdapter;
import media.VideoManager;
import stubserver.StubServer;

/**
 * The home channel page as the app hosts it (route /news/fragment/FirstNewsFragment), with the
 * server stand-in's channel "toutiao" and the site config of stubs/data.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstNewsFragmentTest {

    /**
     * Used by the static helpers to build beans from JSON literals.
     */
    private static final Gson GSON = new Gson();
    private StubServer server;
    private String siteJson;
    /**
     * Set by open(), so tests can pause and resume the host afterwards.
     */
    private ActivityController<AppCompatActivity> host;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.server", server.address());
        // Kept as text so tests can change a single setting with String.replace and save it again.
        siteJson = new String(Files.readAllBytes(StubServer.DATA.resolve("json/config/site.sitejson")), StandardCharsets.UTF_8);
        // Saved before any fragment opens, so the page reads this config on its first load.
        new LocalDataManager(RuntimeEnvironment.getApplication()).saveSiteJson(siteJson);
    }

    @After
    public void tearDown() {
        // EventBus keeps sticky events, so the PopEvent and FloatEvent posted in one test would
        // otherwise reach the next test's page.
        EventBus.getDefault().removeAllStickyEvents();
        // VideoManager is shared across tests; releasing keeps a video started in one test from
        // playing in the next.
        VideoManager.releaseAllVideos();
        server.stop();
        System.clearProperty("app.server");
    }

    @Test
    public void showsTheChannelWithItsHeadersAndPages() throws Exception {
        // Waits for the 11 list rows and the three headers that load separately: top news
        // (TYPE_SY), services (20003) and the countdown.
        FirstNewsFragment page = open(p -> p.adapter.getData().size() == 11 && p.headerAdapter.getPositionByType(ChannelAdapter.TYPE_SY) != null
                && p.headerAdapter.getPositionByType(20003) != null && p.headerAdapter.getPositionByType(ChannelAdapter.TYPE_COUNTDOWN) != null);
        List<Integer> types = new ArrayList<>();
        for (ChannelHeaderData header : page.headerAdapter.getHeaderList()) {
            types.add(header.getType());
        }
        // banner first, the countdown right after it, the services and the configured top news
        assertEquals(page.getBannerHeaderType(), (int) types.get(0));
        assertEquals(ChannelAdapter.TYPE_COUNTDOWN, (int) types.get(1));
        // The services header carries 6 items.
        assertEquals(6, header(page, 20003).getItemData().size());
        List<?> sy = header(page, ChannelAdapter.TYPE_SY).getItemData();
        assertEquals("yaowen", ((TopNewsInfo.SyChannelBean) sy.get(0)).getChannelCode());
        // Three news items per top-news channel, matching the syNewsNumber of 3 in the stub site
        // JSON.
        assertEquals(3, ((TopNewsInfo.SyChannelBean) sy.get(0)).getNewsItemBeans().size());
        // the leader card sits at the server's position 3 of the page's own list
        assertEquals(6000, item(page, 3).getContentType());
        // With the card at 3, row 0 is still the first news item from the stub data.
        assertEquals("tt_1", item(page, 0).getId());

        // The first load-more takes the list from 11 to 21; the second adds only 8 to reach 29, a
        // short page, so the footer shows its nothing-more text.
        page.onLoadMore(page.refreshLayout);
        waitFor(() -> page.adapter.getData().size() == 21);
        page.onLoadMore(page.refreshLayout);
        waitFor(() -> page.adapter.getData().size() == 29);
        // the last page is short: no more to load
        TextView footer = page.refreshLayout.getRefreshFooter().getView().findViewById(R.id.srl_classics_title);
        assertEquals(page.getString(com.scwang.smart.refresh.footer.classics.R.string.srl_footer_nothing), footer.getText().toString());

        // Refresh reloads the first page to 11 rows, and the leader card is inserted once, again
        // at position 3.
        page.onRefresh(page.refreshLayout);
        waitFor(() -> page.adapter.getData().size() == 11);
        int cards = 0;
        for (Object item : page.adapter.getData()) {
            cards += ((NewsItemBean) item).getContentType() == 6000 ? 1 : 0;
        }
        assertEquals(1, cards);
        assertEquals(6000, item(page, 3).getContentType());

        // on resume the header takes the visible banner's colour, blended toward black
        host.pause().resume();
        idle();
        // The page must take the visible banner's colour and blend it 30% toward black; the bare
        // banner colour would not match.
        int expected = ColorUtils.blendARGB(Color.parseColor("#C0392B"), Color.BLACK, 0.3f);
        assertEquals(expected, ((ColorDrawable) page.bannerView.getBackground()).getColor());
    }

    @Test
    public void showsAdvertsOnceAndReloadsStoredServices() throws Exception {
        // Both events are sticky, so the page still receives them when it registers after open().
        PopDataBean pop = GSON.fromJson("{\"title\":\"活动\",\"floatUrl\":\"http://127.0.0.1/a.png\",\"url\":\"http://127.0.0.1/a.html\"}", PopDataBean.class);
        EventBus.getDefault().postSticky(new PopEvent(pop));
        EventBus.getDefault().postSticky(new FloatEvent(pop, Collections.singletonList(pop)));
        // the page shows the float advert itself unless the home shell shows a custom one
        new LocalDataManager(RuntimeEnvironment.getApplication()).saveSiteJson(
                siteJson.replace("\"customHomeFloatPopEnabled\": true", "\"customHomeFloatPopEnabled\": false"));
        // With customHomeFloatPopEnabled false, the page shows the float image itself and adds the
        // pop dialog under its class name tag.
        FirstNewsFragment page = open(p -> p.adapter.getData().size() == 11);
        assertNotNull(page.getChildFragmentManager().findFragmentByTag(PopAdvertDialog.class.getSimpleName()));
        assertNotNull(page.rootView.findViewById(R.id.iv_float_advert));
        PopAdvertDialog shown = page.popAdvertDialog;
        // Posting the same pop again must leave the dialog already shown in place.
        EventBus.getDefault().postSticky(new PopEvent(pop));
        idle();
        assertEquals(shown, page.popAdvertDialog);

        ServiceBean stored = GSON.fromJson("{\"servicename\":\"我的服务\",\"icon\":\"ic_me_cancel_record\",\"url\":\"http://127.0.0.1/s.html\",\"type\":1}", ServiceBean.class);
        // Clearing all tables first leaves the one inserted service as the only stored row.
        AppDataBase.getInstance(page.context).clearAllTables();
        AppDataBase.getInstance(page.context).serviceDao().insert(new ServiceData(stored));
        // The update event makes the page rebuild the 20003 header from the stored services:
        // exactly the one row.
        EventBus.getDefault().post(new CommonServiceUpdateEvent());
        idle();
        List<?> services = header(page, 20003).getItemData();
        assertEquals(1, services.size());
        assertEquals(stored, ((NewsItemBean) services.get(0)).getServiceBean());
        // a failed sync still shows the stored services
        server.route("/api/service/list", request -> null);
        // The header is removed first, so its return shows the failed sync rebuilt it from
        // storage.
        page.headerAdapter.removeByType(20003);
        page.syncServiceList();
        waitFor(() -> page.headerAdapter.getPositionByType(20003) != null);
        assertEquals(stored, ((NewsItemBean) header(page, 20003).getItemData().get(0)).getServiceBean());
    }

    @Test
    public void placesTheLeaderCardAtItsPositionInTheList() throws Exception {
        FirstNewsFragment page = open(p -> p.adapter.getData().size() == 11);
        // Position 100 lies past the end, so the card goes last: the old card is removed, leaving
        // 10 news rows, and the new card lands at index 10.
        page.handleLeaderCardData(card(100));
        assertEquals(11, page.adapter.getData().size());
        assertEquals(10, page.leaderCardPosition);
        assertEquals(6000, item(page, 10).getContentType());
        // A negative position clamps to 0.
        page.handleLeaderCardData(card(-2));
        assertEquals(0, page.leaderCardPosition);
        assertEquals(6000, item(page, 0).getContentType());
        // An empty card list only removes the card: 10 rows remain and the position becomes -1.
        page.handleLeaderCardData(GSON.fromJson("{\"list\":[]}", LeaderHomeCardBean.class));
        assertEquals(10, page.adapter.getData().size());
        assertEquals(-1, page.leaderCardPosition);
        // an empty list under the headers still takes the card
        page.adapter.setList(new ArrayList<>());
        // On an empty list, position 5 clamps to 0, and the card is the only row.
        page.handleLeaderCardData(card(5));
        assertEquals(0, page.leaderCardPosition);
        assertEquals(1, page.adapter.getData().size());
    }

    @Test
    public void topNewsWithoutANumberKeepsThePinnedItems() throws Exception {
        FirstNewsFragment page = open(p -> p.headerAdapter.getPositionByType(ChannelAdapter.TYPE_SY) != null);
        // Setting syNewsNumber to 0 changes what is kept: the first channel shows 2 items with
        // yw_3 second, not 3, and the second channel shows 1.
        new LocalDataManager(page.context).saveSiteJson(siteJson.replace("\"syNewsNumber\": 3", "\"syNewsNumber\": 0"));
        // The old header is removed so that the wait below sees only the reloaded one.
        page.headerAdapter.removeByType(ChannelAdapter.TYPE_SY);
        page.loadSyChannelNews();
        waitFor(() -> page.headerAdapter.getPositionByType(ChannelAdapter.TYPE_SY) != null);
        List<?> sy = header(page, ChannelAdapter.TYPE_SY).getItemData();
        assertEquals(2, ((TopNewsInfo.SyChannelBean) sy.get(0)).getNewsItemBeans().size());
        assertEquals("yw_3", ((TopNewsInfo.SyChannelBean) sy.get(0)).getNewsItemBeans().get(1).getId());
        assertEquals(1, ((TopNewsInfo.SyChannelBean) sy.get(1)).getNewsItemBeans().size());
    }

    @Test
    public void listVideoFollowsScrollingAndThePage() throws Exception {
        FirstNewsFragment page = open(p -> p.adapter.getData().size() == 11);
        // One load-more brings the tt_tv row into the list.
        page.onLoadMore(page.refreshLayout);
        waitFor(() -> page.adapter.getData().size() == 21);
        int row = -1;
        for (int i = 0; i < page.adapter.getData().size(); i++) {
            // Keeps the last index whose id is tt_tv, or -1 if there is none.
            row = "tt_tv".equals(item(page, i).getId()) ? i : row;
        }
        // Adapter positions count the header views and data indices do not; VideoManager reports
        // the data index.
        int position = row + page.adapter.getHeaderLayoutCount();
        page.recyclerView.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = page.recyclerView.findViewHolderForAdapterPosition(position);
        XYVideoPlayer player = holder.itemView.findViewById(R.id.video_view);
        player.getStartButton().performClick();
        idle();
        assertTrue(VideoManager.instance().isPlaying());
        assertEquals(row, VideoManager.instance().getPlayPosition());

        // Pausing the host stops the video and resuming starts it again; scrolling back to the top
        // takes the row off screen, which stops it.
        host.pause();
        assertFalse(VideoManager.instance().isPlaying());
        host.resume();
        idle();
        assertTrue(VideoManager.instance().isPlaying());

        page.recyclerView.scrollToPosition(0);
        idle();
        assertFalse(VideoManager.instance().isPlaying());
    }

    private FirstNewsFragment open(java.util.function.Predicate<FirstNewsFragment> loaded) throws InterruptedException {
        // The channel parcel carries only the id toutiao, passed in the args under channel.
        ChannelBean channel = new ChannelBean();
        channel.setId("toutiao");
        Bundle args = new Bundle();
        args.putParcelable("channel", channel);
        FirstNewsFragment page = (FirstNewsFragment) ARouter.getInstance().build("/news/fragment/FirstNewsFragment").with(args).navigation();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // commitNow attaches the fragment synchronously before polling begins.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        waitFor(() -> loaded.test(page));
        return page;
    }

    private static LeaderHomeCardBean card(int position) {
        // A card with a single leader entry at the given position.
        return GSON.fromJson("{\"position\":" + position + ",\"list\":[{\"id\":\"ld_1\",\"leaderName\":\"张明\"}]}", LeaderHomeCardBean.class);
    }

    private static NewsItemBean item(FirstNewsFragment page, int index) {
        return (NewsItemBean) page.adapter.getData().get(index);
    }

    private static ChannelHeaderData header(FirstNewsFragment page, int type) {
        return page.headerAdapter.getHeaderList().get(page.headerAdapter.getPositionByType(type));
    }

    private static void idle() {
        // Advances the main looper clock by two seconds, running every delayed post due within
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    /**
     * Unlike CommunityTest.waitFor, this limit is wall-clock time: 8 seconds, with the looper
     * idled fully every 20 ms.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
