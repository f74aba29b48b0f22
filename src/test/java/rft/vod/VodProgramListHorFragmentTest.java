/*
 * Drives the VOD detail's list fragment, an episode row (programAdapter) above a snippet list
 * (adapter), against the StubServer data and helpers inherited from RftTestBase. Each test opens
 * RftVodDetailHaveCommentActivity through ARouter and polls the fragment's adapters with waitFor.
 * The cases cover entering from the live page's highlights tab, paging both lists and failing a
 * page after server.stop(), putting an episode from a later page first, opening related snippets,
 * and returning from the more-programmes page with a result.
 */
package rft.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.basic.common.http.RetrofitManager;
import com.dravator.basic.dao.model.response.rtf.VodProgramBean;
import com.dravator.basic.dao.utils.BrandChecks;
import com.dravator.basic.rft.R;
import com.dravator.basic.rft.RftTestBase;
import com.dravator.basic.rft.activity.RftLiveDetailActivity;
import com.dravator.basic.rft.activity.RftProgramMoreActivity;
import com.dravator.basic.rft.activity.RftVodDetailHaveCommentActivity;
import com.dravator.basic.rft.fragment.RftVodListFragment;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VodProgramListHorFragmentTest extends RftTestBase {

    /**
     * Programme id passed by openDetail; the more-programmes page must receive it as channelId.
     */
    private static final String PROGRAM = "38cd433fa20640d79b3e633ac2d33545";

    /** Opens the detail as the highlights tab does, with the episode pid of the programme. */
    private RftVodDetailHaveCommentActivity openDetail(String pid) {
        // The extras match those the highlights tab sends; navigation starts the activity, and
        // launchStarted then returns it.
        ARouter.getInstance().build("/rft/RftVodDetailHaveCommentActivity")
                .withString("programId", PROGRAM).withString("PID", pid).withInt("type", 0).navigation(app);
        return launchStarted(RftVodDetailHaveCommentActivity.class);
    }

    /**
     * Takes the first child fragment of the detail's first fragment, so it depends on that
     * fragment order.
     */
    private static VodProgramListHorFragment list(Activity activity) {
        return (VodProgramListHorFragment) ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager()
                .getFragments().get(0).getChildFragmentManager().getFragments().get(0);
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void theHighlightsTabOpensTheEpisodeWithItsRowAndSnippets() {
        // blockingFirst waits for the first emission, so the site info is fetched before the live
        // page starts.
        BrandChecks.fetchSiteInfo(app, RetrofitManager.getInstance().getRetrofit()).blockingFirst();
        ARouter.getInstance().build("/rft/RftLiveDetailActivity").withString("channelId", "tv-1").navigation(app);
        RftLiveDetailActivity live = launchStarted(RftLiveDetailActivity.class);
        waitFor(() -> live.pagerAdapter != null);
        // Item 1 of the live page's pager is the highlights tab.
        RftVodListFragment highlights = (RftVodListFragment) live.pagerAdapter.getItem(1);
        waitFor(() -> highlights.adapter != null && highlights.adapter.getItemCount() == 10);
        // The third highlight should open the detail with the episode row's item 2 selected and
        // pid set to that episode.
        highlights.onItemClick(highlights.adapter, highlights.recyclerView, 2);

        RftVodDetailHaveCommentActivity detail = launchStarted(RftVodDetailHaveCommentActivity.class);
        VodProgramListHorFragment list = list(detail);
        waitFor(() -> list.adapter.getItemCount() == 10);
        assertEquals("《新闻联播》2024年4月29日", title(detail));
        assertTrue(list.programAdapter.getItem(2).isSelect());
        assertEquals("38cd433f-20240429", list.pid);

        // The snippet list grows from 10 to 13, so the next snippet page holds 3.
        list.onLoadMore(list.refreshLayout);
        waitFor(() -> list.adapter.getItemCount() == 13);

        // another episode of the row
        list.programAdapter.getOnItemClickListener().onItemClick(list.programAdapter, list.recyclerView, 0);
        waitFor(() -> list.adapter.getItemCount() == 10);
        assertEquals("《新闻联播》2024年5月1日", title(detail));
        assertFalse(list.programAdapter.getItem(2).isSelect());
    }

    @Test
    public void theRowPagesAndAFailedPageIsAskedForAgain() {
        VodProgramListHorFragment list = list(openDetail("38cd433f-20240501"));
        waitFor(() -> list.programAdapter.getItemCount() == 10);

        // The second row page brings the row from 10 to 20 and currentPageNum to 2.
        list.viewBinding.refreshLayoutWhole.autoLoadMore(true);
        waitFor(() -> list.programAdapter.getItemCount() == 20);
        assertEquals(2, list.currentPageNum);

        // With the server stopped the page load fails: the page number and the 20 rows stay, and
        // the snippet layout stays visible.
        server.stop();
        list.viewBinding.refreshLayoutWhole.autoLoadMore(true);
        waitFor(() -> list.currentPageNum == 2);
        assertEquals(20, list.programAdapter.getItemCount());
        assertEquals(View.VISIBLE, list.refreshLayout.getVisibility());

        // a failed snippet page keeps the snippets, ends the loading and is asked for again
        list.refreshLayout.autoLoadMore();
        // State None means the loading has ended; isRefresh stays false and pageNum stays 1, so
        // the same page is asked for next time.
        waitFor(() -> list.refreshLayout.getState() == RefreshState.None);
        assertFalse(list.isRefresh);
        assertEquals(1, list.pageNum);
        assertEquals(10, list.adapter.getItemCount());
    }

    @Test
    public void anEpisodeOffTheFirstPageIsPutFirstAndARefreshStartsOver() {
        RftVodDetailHaveCommentActivity detail = openDetail("38cd433f-20240410");
        VodProgramListHorFragment list = list(detail);
        // The episode is not on the first row page, so the row holds 10 plus that episode, put
        // first and selected.
        waitFor(() -> list.programAdapter.getItemCount() == 11);
        assertEquals("38cd433f-20240410", list.programAdapter.getItem(0).getId());
        assertTrue(list.programAdapter.getItem(0).isSelect());
        assertEquals("《新闻联播》2024年4月10日", title(detail));

        // A refresh loads only the first row page again, so the count falls back to 10 and pid
        // moves to an episode of that page.
        list.onRefresh(list.refreshLayout);
        waitFor(() -> list.programAdapter.getItemCount() == 10 && "38cd433f-20240501".equals(list.pid));
        assertEquals("《新闻联播》2024年5月1日", title(detail));
    }

    @Test
    public void aSnippetOpensTheDetailWithItsRelatedList() {
        VodProgramListHorFragment list = list(openDetail("38cd433f-20240501"));
        waitFor(() -> list.adapter.getItemCount() == 10);
        // A snippet tap opens another detail that lists related snippets, with the row hidden and
        // the tapped snippet selected at the same position.
        list.onItemClick(list.adapter, list.recyclerView, 3);

        RftVodDetailHaveCommentActivity related = launchStarted(RftVodDetailHaveCommentActivity.class);
        VodProgramListHorFragment relatedList = list(related);
        waitFor(() -> relatedList.adapter.getItemCount() == 10 && "春耕生产有序推进".equals(title(related)));
        assertEquals("相关推荐", relatedList.viewBinding.tvTitleSnippet.getText().toString());
        assertEquals(View.GONE, relatedList.viewBinding.llProgram.getVisibility());
        assertTrue(((VodProgramBean) relatedList.adapter.getItem(3)).isSelect());

        relatedList.onItemClick(relatedList.adapter, relatedList.recyclerView, 5);
        // In the related list a tap switches the title at once, with no wait and no new activity.
        assertEquals("民生实事落地见效", title(related));
    }

    @Test
    public void moreProgramsComeBackWithTheChosenOne() {
        RftVodDetailHaveCommentActivity detail = openDetail("38cd433f-20240501");
        VodProgramListHorFragment list = list(detail);
        waitFor(() -> list.programAdapter.getItemCount() == 10);
        list.viewBinding.tvMore.performClick();

        // The more-programmes page is started for a result, and Robolectric records that request
        // here.
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(PROGRAM, request.intent.getStringExtra("channelId"));
        RftProgramMoreActivity more = Robolectric.buildActivity(RftProgramMoreActivity.class, request.intent).setup().get();
        androidx.recyclerview.widget.RecyclerView rows = more.findViewById(R.id.recycler_view);
        assertEquals(10, rows.getAdapter().getItemCount());
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) more.findViewById(R.id.refresh_layout)).autoLoadMore();
        waitFor(() -> rows.getAdapter().getItemCount() == 20);
        BaseQuickAdapter<?, ?> rowAdapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        // Row 12 is on the second page loaded above; choosing it finishes the page with a result.
        rowAdapter.getOnItemClickListener().onItemClick(rowAdapter, rows, 12);
        assertTrue(more.isFinishing());

        // Robolectric does not deliver the result on its own, so it is handed back here; the
        // detail then loads the row up to 20 so the chosen episode is in it.
        shadowOf(detail).receiveResult(request.intent, shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
        waitFor(() -> "《新闻联播》2024年4月19日".equals(title(detail)));
        assertEquals(20, list.programAdapter.getItemCount());
        assertEquals("38cd433f-20240419", list.pid);
    }
}
