/*
 * Binds news rows from the "items" array of the StubServer channel data through real adapters in
 * RecyclerViews laid out under Robolectric, then reads the bound views by id. The first test puts
 * a leader-card item at the top and checks each row style's content and click target. It then
 * rebinds two card rows in place, shows the same items with moduleType 111, and binds top-news
 * sections through ChannelAdapter. The second test checks item-type choice without inflating
 * anything, and the third runs one marquee frame and the load-more footer states. The helpers at
 * the end find rows by item id, so the inserted item's shift of positions does not matter.
 */
package news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.TypedValue;
import android.view.Choreographer;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravator.basic.core.R;
import com.dravator.basic.core.holder.MultiTvChannelStyleHolder;
import com.dravator.basic.core.widget.marquee.Marquee3TextView;
import com.dravator.basic.core.widget.marquee.MarqueeTextView;
import com.dravator.basic.core.widget.text.SpannableTextView;
import com.dravator.basic.dao.model.response.news.ChannelHeaderData;
import com.dravator.basic.dao.model.response.news.NewsItemBean;
import com.dravator.basic.dao.model.response.shot.CommentBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import adapter.NewsAdapter;
import adapter.ShotCommentAdapter;
import app.loadmore.DefaultLoadMoreView;
import dk.ChannelAdapter;
import dk.TopNewsCardAdapter;
import dk.TopNewsCardListAdapter;
import stubserver.StubServer;

/**
 * Each row style through the adapter that creates it, with the items of the server stand-in's
 * channel "toutiao".
 */
@RunWith(RobolectricTestRunner.class)
public class NewsRowsTest {

    /**
     * Static so that the static item helper can use it as well as the tests.
     */
    private static final Gson GSON = new Gson();
    /**
     * JUnit builds a new instance for each test method, so each test gets its own set-up activity
     * to use as the context for lists, adapters and the marquee.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Test
    public void everyRowStyleShowsItsItemAndOpensItsPage() throws Exception {
        // In debug mode ARouter shows a toast naming the path when no route matches, and
        // assertOpens reads that toast to learn which page a click asked for.
        ARouter.openDebug();
        // The TypeToken keeps the generic element type at runtime, so Gson builds NewsItemBean
        // objects rather than maps.
        List<NewsItemBean> items = GSON.fromJson(StubServer.data("news/channels/toutiao.json").getAsJsonObject().get("items"),
                new TypeToken<List<NewsItemBean>>() { }.getType());
        // contentType 6000 with two leaderCardBeans entries; the nested avatar list checked below
        // should therefore hold 2 rows.
        NewsItemBean leaders = GSON.fromJson("{\"id\":\"2\",\"contentType\":6000,\"leaderCardBeans\":[{\"id\":\"ld_1\",\"leaderName\":\"张明\"},{\"id\":\"ld_2\",\"leaderName\":\"李华\"}]}", NewsItemBean.class);
        // Inserting at index 0 moves every channel item down one position, which is why rows are
        // found by id and never by a fixed index.
        items.add(0, leaders);
        RecyclerView list = show(new NewsAdapter(), items);
        assertEquals(2, row(list, items, "2").<RecyclerView>findViewById(R.id.recylcer).getAdapter().getItemCount());

        View flash = row(list, items, "tt_flash");
        // The flipper holds one child per flash entry of the channel data, so 3 here and 2 for the
        // tt_ck card.
        assertEquals(3, flash.<ViewFlipper>findViewById(R.id.homepage_notice_vf).getChildCount());
        assertEquals("12", text(flash, R.id.tv_broadcast_num));
        assertOpens(flash.findViewById(R.id.iv_news_pic), "/news/NewsFlashActivity");
        assertEquals(2, row(list, items, "tt_ck").<ViewFlipper>findViewById(R.id.homepage_notice_vf).getChildCount());
        View hot = row(list, items, "tt_hot");
        assertEquals("本周热榜", text(hot, R.id.tv_title));
        assertEquals(4, hot.<RecyclerView>findViewById(R.id.recycler_view).getAdapter().getItemCount());
        assertOpens(hot, "/news/JiaXiuGuiYangHotDetailActivity");
        View leaderCard = row(list, items, "tt_leader_style");
        assertEquals("领导活动", text(leaderCard, R.id.tv_title));
        RecyclerView avatars = leaderCard.findViewById(R.id.recylcer);
        assertEquals(2, avatars.getAdapter().getItemCount());
        assertEquals(3, leaderCard.<RecyclerView>findViewById(R.id.rv_bottom).getAdapter().getItemCount());
        // The click goes to the second avatar's own view, not to the leader card row.
        assertOpens(avatars.getChildAt(1), "/news/LeaderDetailActivity");
        RecyclerView channels = row(list, items, "tt_tv").findViewById(R.id.rv_channel);
        assertEquals(3, channels.getAdapter().getItemCount());
        // Clicking the third channel must move selectedIndex from its initial value to 2.
        channels.getChildAt(2).performClick();
        assertEquals(2, ((MultiTvChannelStyleHolder.ChannelAdapter) channels.getAdapter()).selectedIndex);
        // a recycled card shows the card bound to it now: another hot list, a TV strip with fewer channels
        list.setItemAnimator(null);
        // With no item animator, a changed row is rebound in the holder it already has, which is
        // the recycled case the asserts below check.
        NewsAdapter adapter = (NewsAdapter) list.getAdapter();
        // setData replaces the item at its index; the hot card now lists a single content entry,
        // so its inner list must drop from 4 to 1 rows.
        adapter.setData(items.indexOf(row(items, "tt_hot")), item("{\"id\":\"tt_hot\",\"contentType\":20,\"styleCardBean\":{\"style\":2,\"contentList\":[{\"id\":\"hot_9\",\"contentType\":1}]}}"));
        // The TV strip now has one channel, so a selection kept from the click at index 2 would
        // point past its end.
        adapter.setData(items.indexOf(row(items, "tt_tv")), item("{\"id\":\"tt_tv\",\"contentType\":20,\"styleCardBean\":{\"style\":4,\"broatcastBeanList\":[{\"channelInfo\":{\"title\":\"综合频道\"}}]}}"));
        // A new measure and layout pass is what rebinds the changed positions; until it runs, the
        // holders still show their previous binding.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 100000);
        assertEquals(1, row(list, items, "tt_hot").<RecyclerView>findViewById(R.id.recycler_view).getAdapter().getItemCount());
        // After rebinding, the selection must be back at 0 rather than the 2 left by the earlier
        // click.
        assertEquals(0, ((MultiTvChannelStyleHolder.ChannelAdapter) row(list, items, "tt_tv").<RecyclerView>findViewById(R.id.rv_channel).getAdapter()).selectedIndex);

        assertEquals("广告", text(row(list, items, "tt_ad_pic"), R.id.tv_label));
        assertEquals("广告", text(row(list, items, "tt_ad_video"), R.id.tv_label));
        // The TV row shows its source label, and the channel title appears in the view that other
        // rows use for the time.
        assertEquals("电视", text(row(list, items, "tv-1"), R.id.tv_news_source));
        assertEquals("综合频道", text(row(list, items, "tv-1"), R.id.tv_news_time));
        assertEquals("广播", text(row(list, items, "fm-1"), R.id.tv_news_source));
        assertEquals("市民热线", text(row(list, items, "tt_uar"), R.id.tv_news_source));
        assertEquals(View.VISIBLE, row(list, items, "tt_1").findViewById(R.id.tv_top).getVisibility());
        // Under the default moduleType the praise count stays hidden.
        assertEquals(View.GONE, row(list, items, "tt_media").findViewById(R.id.tv_praise_count).getVisibility());
        // module 111 shows the praise count of each row
        NewsAdapter praised = new NewsAdapter();
        // moduleType is set before show, so the very first binding already sees it.
        praised.moduleType = 111;
        RecyclerView praisedList = show(praised, items);
        assertEquals(View.VISIBLE, row(praisedList, items, "tt_media").findViewById(R.id.tv_praise_count).getVisibility());
        assertEquals(View.VISIBLE, row(praisedList, items, "tt_1").findViewById(R.id.tv_praise_count).getVisibility());

        // the top-news styles and the cards of the header adapter, and the pinned and topic rows of styles 5 and 8
        List<NewsItemBean> top = new ArrayList<>(items.subList(items.size() - 2, items.size()));
        // The list starts as the last two items; adding items.get(1) at the front and items.get(8)
        // at the end gives the 4 cards each section must show.
        top.add(0, items.get(1));
        top.add(items.get(8));
        ChannelAdapter headers = new ChannelAdapter(activity);
        List<ChannelHeaderData> sections = new ArrayList<>();
        // Nine styles plus TYPE_CARDS make 10 sections, and every section's own list must hold 4
        // items with at least one row laid out.
        for (int style : new int[]{1, 2, 3, 4, 5, 6, 7, 8, 10}) {
            sections.add(new ChannelHeaderData(headers.getTopNewsType(style), top));
        }
        sections.add(new ChannelHeaderData(ChannelAdapter.TYPE_CARDS, top));
        RecyclerView headerList = show(headers, sections);
        for (int i = 0; i < sections.size(); i++) {
            RecyclerView news = headerList.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.rv_top_news);
            assertEquals(4, news.getAdapter().getItemCount());
            assertTrue(news.getChildCount() > 0);
        }
        // Position 4 is the fifth entry of the style array, style 5, and position 7 is style 8.
        RecyclerView cards5 = headerList.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.rv_top_news);
        assertTrue(cards5.getChildAt(0).findViewById(R.id.tv_news_title) instanceof SpannableTextView);
        assertEquals(View.VISIBLE, cards5.getChildAt(0).findViewById(R.id.tv_top).getVisibility());
        // The fourth card of style 5 must have a picture view.
        assertTrue(cards5.getChildAt(3).findViewById(R.id.iv_news_pic) != null);
        RecyclerView cards8 = headerList.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.rv_top_news);
        assertTrue(cards8.getChildAt(0).findViewById(R.id.tv_news_title) instanceof MarqueeTextView);

        ShotCommentAdapter comments = new ShotCommentAdapter();
        // showLink is set before binding, so the link line is shown in the first pass.
        comments.showLink = true;
        RecyclerView commentList = show(comments, GSON.fromJson("[{\"createtime\":\"2020-05-01 08:30:00\",\"content\":\"拍得真好\",\"shootTitle\":\"雨后彩虹\"}]",
                new TypeToken<List<CommentBean>>() { }.getType()));
        View comment = commentList.getChildAt(0);
        // The seconds of the created time are cut off, and the link line puts a prefix before the
        // shoot title.
        assertEquals("2020-05-01 08:30", text(comment, R.id.tv_date));
        assertEquals("原文: 雨后彩虹", text(comment, R.id.tv_link));
        assertEquals(View.VISIBLE, comment.findViewById(R.id.tv_link).getVisibility());
    }

    @Test
    public void rowTypesPickTheirBinders() {
        // getItemType only reads the item, so these checks need no list or layout.
        NewsAdapter news = new NewsAdapter();
        // contentType 6000 alone picks the leader card, even with no leader entries.
        assertEquals(NewsAdapter.TYPE_LEADER_CARD, news.getItemType(new NewsItemBean("2", 6000)));
        // An advertBean without videoUrl gives the picture advert type; one with videoUrl gives
        // the video type.
        assertEquals(NewsAdapter.TYPE_ADVERT_PICTURE, news.getItemType(item("{\"advertBean\":{\"label\":\"广告\"}}")));
        assertEquals(NewsAdapter.TYPE_ADVERT_VIDEO, news.getItemType(item("{\"advertBean\":{\"videoUrl\":\"v.mp4\"}}")));
        // Card types are TYPE_CARD plus a per-style offset: style 4 maps to CARD_MULTI_TV and
        // style 9 to CARD_FLASH.
        assertEquals(NewsAdapter.TYPE_CARD + NewsAdapter.CARD_MULTI_TV, news.getItemType(item("{\"contentType\":20,\"styleCardBean\":{\"style\":4}}")));
        assertEquals(NewsAdapter.TYPE_CARD + NewsAdapter.CARD_FLASH, news.getItemType(item("{\"contentType\":20,\"styleCardBean\":{\"style\":9}}")));
        assertEquals(NewsAdapter.TYPE_NEWS, news.getItemType(item("{\"contentType\":6}")));
        TopNewsCardAdapter cards = new TopNewsCardListAdapter(activity);
        assertEquals(NewsAdapter.TYPE_NEWS, cards.getItemType(item("{\"contentType\":1}")));
        // In the pinned style the same contentType 1 item switches from TYPE_NEWS to TYPE_PINNED,
        // and contentType 6 becomes TYPE_TOPIC.
        cards.setItemStyle(TopNewsCardAdapter.ITEM_STYLE_PINNED);
        assertEquals(NewsAdapter.TYPE_PINNED, cards.getItemType(item("{\"contentType\":1}")));
        assertEquals(NewsAdapter.TYPE_TOPIC, cards.getItemType(item("{\"contentType\":6}")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void marqueeScrollsItsCopyAndLoadMoreFooterShowsItsStates() {
        // the view reads its display's refresh rate; Robolectric's activity context has no display
        Marquee3TextView marquee = new Marquee3TextView(activity.createDisplayContext(activity.getWindowManager().getDefaultDisplay()));
        // The title is long enough to be wider than the 200 px view at 30 px text, so there is
        // something to scroll.
        marquee.setText("滚动的新闻标题，一条很长很长很长很长很长很长很长很长很长很长的标题");
        marquee.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f);
        marquee.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        marquee.layout(0, 0, 200, 60);
        // the copy drawn while scrolling has the size in its unit, and each frame moves it left
        assertEquals(30f, ((TextView) field(marquee, "textView")).getTextSize(), 0.01f);
        ((Choreographer.FrameCallback) ((kotlin.Lazy<?>) field(marquee, "frameCallback$delegate")).getValue()).doFrame(0);
        // A negative offset means the copy has moved left.
        assertTrue((float) field(marquee, "scrollOffset") < 0);
        marquee.stopScroll();

        DefaultLoadMoreView footer = new DefaultLoadMoreView();
        // getRootView inflates the footer layout against a FrameLayout parent, so the holder wraps
        // the real footer views.
        BaseViewHolder holder = new BaseViewHolder(footer.getRootView(new android.widget.FrameLayout(activity)));
        // End must show the end view and hide the loading view; Fail then shows the fail view on
        // the same holder.
        footer.convert(holder, 0, LoadMoreStatus.End);
        assertEquals(View.VISIBLE, footer.getLoadEndView(holder).getVisibility());
        assertEquals(View.GONE, footer.getLoadingView(holder).getVisibility());
        footer.convert(holder, 0, LoadMoreStatus.Fail);
        assertEquals(View.VISIBLE, footer.getLoadFailView(holder).getVisibility());
    }

    /**
     * The adapter is attached before setList, then measured exactly 480 wide and 100000 tall, so
     * every row gets laid out and has a holder; a row beyond that height would give null from
     * findViewHolderForAdapterPosition.
     */
    private <T> RecyclerView show(com.chad.library.adapter.base.BaseQuickAdapter<T, ?> adapter, List<T> data) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        adapter.setList(data);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 100000);
        return list;
    }

    private static View row(RecyclerView list, List<NewsItemBean> items, String id) {
        // The item object itself is looked up, so indexOf finds its position even if NewsItemBean
        // uses identity equality.
        return list.findViewHolderForAdapterPosition(items.indexOf(row(items, id))).itemView;
    }

    /**
     * Linear search returning the first item with that id; an unknown id fails the test with the
     * id as the message.
     */
    private static NewsItemBean row(List<NewsItemBean> items, String id) {
        for (NewsItemBean item : items) {
            if (id.equals(item.getId())) {
                return item;
            }
        }
        throw new AssertionError(id);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Passes when the newest toast contains the path, and the toast text is used as the failure
     * message.
     */
    private static void assertOpens(View view, String path) {
        view.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(path));
    }

    /**
     * Builds an item from partial JSON; fields not in the JSON keep their defaults.
     */
    private static NewsItemBean item(String json) {
        return GSON.fromJson(json, NewsItemBean.class);
    }

    /**
     * Reads a private field declared on Marquee3TextView itself by name, and turns any reflection
     * error into a test failure.
     */
    private static Object field(Marquee3TextView marquee, String name) {
        try {
            java.lang.reflect.Field field = Marquee3TextView.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(marquee);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
