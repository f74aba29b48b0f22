/*
 * Checks BaseFragment's lazy-load hooks and list paging with a fragment whose layout is built in
 * code. ListBinding supplies a SmartRefreshLayout holding a RecyclerView under the ids
 * BaseFragment looks up. ListFragment records each hook and each requestData call, with its
 * pageNum and isRefresh, in calls. The test drives the host activity's lifecycle and the refresh
 * layout's pull gestures, idling the main looper after each, and then compares the whole recorded
 * order.
 */
package com.dravator.basic.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravator.basic.core.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    /** A refresh layout holding a list, with the ids BaseFragment looks up. */
    public static class ListBinding implements ViewBinding {
        /**
         * The view handed back by getRoot.
         */
        private final View root;

        private ListBinding(View root) {
            this.root = root;
        }

        /**
         * Has the same signature as a generated binding's inflate. Parent and attach are ignored
         * and the root is never attached; the header and footer give the layout something to show
         * for the refresh and load-more the test triggers.
         */
        public static ListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
            SmartRefreshLayout refresh = new SmartRefreshLayout(inflater.getContext());
            refresh.setId(R.id.refresh_layout);
            refresh.setRefreshHeader(new ClassicsHeader(inflater.getContext()));
            refresh.setRefreshFooter(new ClassicsFooter(inflater.getContext()));
            RecyclerView list = new RecyclerView(inflater.getContext());
            list.setId(R.id.recycler_view);
            refresh.addView(list);
            return new ListBinding(refresh);
        }

        @Override
        public View getRoot() {
            return root;
        }
    }

    public static class ListFragment extends BaseFragment<ListBinding> {
        /**
         * Every hook and request in the order it happened; the test compares the whole list at
         * once.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public BaseQuickAdapter<?, ?> getRecyclerAdapter() {
            // The empty convert is enough because no items are added; the test only checks that
            // BaseFragment installs this adapter on its list.
            return new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1) {
                @Override
                protected void convert(BaseViewHolder holder, String item) {
                }
            };
        }

        @Override
        public void requestData() {
            // Reads pageNum and isRefresh at call time, so the second load-more records "page 3
            // more".
            calls.add("page " + pageNum + (isRefresh ? " refresh" : " more"));
        }

        @Override
        public void onLazyLoadResume() {
            calls.add("lazy");
        }

        @Override
        public void onResumeLoaded() {
            calls.add("resume");
        }

        @Override
        public void onPauseLoaded() {
            calls.add("pause");
        }
    }

    /**
     * Advancing the looper clock by 2 s lets the delayed steps of the refresh layout's animations
     * run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** First visible resume loads once, later resumes and pauses are reported; pull-up pages on, pull-down restarts at 1. */
    @Test
    public void lazyHooksAndPaging() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        ListFragment fragment = new ListFragment();
        // commitNow attaches the fragment synchronously, so its adapter and views exist before the
        // assertSame below.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertSame(fragment.adapter, fragment.recyclerView.getAdapter());
        // The expected list puts "lazy" first, then "pause" and "resume": adding the fragment to
        // the already resumed activity gives only the lazy hook, and this pause and resume give
        // the other two.
        host.pause().resume();
        idle();

        // Each pull-up asks for the next page (2, then 3). finishLoadMore(0) ends each load so the
        // next pull can start.
        for (int i = 0; i < 2; i++) {
            fragment.refreshLayout.autoLoadMore();
            idle();
            fragment.refreshLayout.finishLoadMore(0);
            idle();
        }
        // A pull-down sets pageNum back to 1 with isRefresh true, which shows up as "page 1
        // refresh".
        fragment.refreshLayout.autoRefresh();
        idle();

        assertEquals(Arrays.asList("lazy", "pause", "resume", "page 2 more", "page 3 more", "page 1 refresh"), fragment.calls);
    }
}
