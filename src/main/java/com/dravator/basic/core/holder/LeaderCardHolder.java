/*
 * Binds a news-list item that shows a horizontal row of leader entries, choosing one of four
 * layouts in bindData from brand checks and the configured leader-card style. Each bindStyle
 * method reuses the nested RecyclerView's adapter when it is already of the needed type; otherwise
 * it creates one and wires its clicks to skipLeaderDetail. skipLeaderDetail routes to the leader
 * detail page with the leader and the owning adapter's channel, then records a statistic. The more
 * controls call skipMoreLeaderPage, which opens a configured URL or falls back to a channel found
 * by alias. bindStyle3 also adds, once per item view, a three-column grid of sub-channels that is
 * filled asynchronously.
 */
package com.dravator.basic.core.holder;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravator.basic.common.utils.AppConfigUtils;
import com.dravator.basic.common.utils.AppStatisticUtils;
import com.dravator.basic.common.utils.DimenUtils;
import com.dravator.basic.core.R;
import com.dravator.basic.dao.appConfig.AppThemeInstance;
import com.dravator.basic.dao.model.params.main.ChannelListParams;
import com.dravator.basic.dao.model.response.ChannelBean;
import com.dravator.basic.dao.model.response.main.LeaderBean;
import com.dravator.basic.dao.model.response.news.NewsItemBean;
import com.dravator.basic.dao.utils.AppFeatureConfig;
import com.dravator.basic.dao.utils.BrandChecks;
import com.dravator.basic.dao.utils.ContentKeyUtils;
import com.dravator.basic.dao.utils.StatisticParamUtils;
import com.dravator.xinhuasdk.smartrefresh.itemdivider.ItemDivider;

import adapter.NewsAdapter;
import adapter.LeaderTextAdapter;
import adapter.LeaderAvatarAdapter;
import adapter.ChannelCardAdapter;
import adapter.LeaderCardAdapter;
import adapter.LeaderPictureAdapter;

import java.util.List;

import ok.AdvertRouter;

import decoration.GridSpacingDecoration;

public class LeaderCardHolder extends BaseChannelHeaderHolder<NewsAdapter, XYBaseViewHolder, NewsItemBean> {
    /**
     * View id given to the sub-channel RecyclerView that bindStyle3 creates in code, so a later
     * bind of the same recycled view finds it with findViewById instead of adding a second one.
     */
    private static final int ID_STYLE_3_SUBCHANNEL = 666;

    public LeaderCardHolder(NewsAdapter adapter) {
        super(adapter);
    }

    /**
     * Branches are checked in order, so the brand checks win over
     * AppConfigUtils.getLeaderCardStyle(); style 1 gives the picture layout and any other value
     * gives the default layout. The background is set in every branch so the recycled view never
     * keeps a color from an earlier bind.
     */
    @Override
    public void bindData(XYBaseViewHolder holder, NewsItemBean bean, int position) {
        if (BrandChecks.isBrandG0Alt() || BrandChecks.isBrandU1Alt()) {
            holder.itemView.setBackgroundResource(R.color.color_05000000_black);
            bindStyle3(holder, bean);
        } else if (BrandChecks.isBrandN() || BrandChecks.isBrandZ1Alt()) {
            holder.itemView.setBackgroundResource(R.color.color_card_bg);
            bindStyle2(holder, bean);
        } else if (AppConfigUtils.getLeaderCardStyle() == 1) {
            holder.itemView.setBackgroundColor(Color.WHITE);
            bindStylePicture(holder, bean);
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            bindStyle0(holder, bean);
        }
        // Runs after the style binding, so for isBrandV() it replaces whatever text the layout
        // gave tv_check_more_leader.
        if (BrandChecks.isBrandV()) {
            holder.setText(R.id.tv_check_more_leader, holder.getContext().getString(R.string.see_more_info));
        }
    }

    /**
     * Default layout: hides the top header, shows the framed more button only when
     * AppConfigUtils.isLeaderMoreEnabled() is true, and lays the leaders out as one horizontal
     * row.
     */
    private void bindStyle0(XYBaseViewHolder holder, NewsItemBean item) {
        LinearLayout ll_top = holder.getView(R.id.ll_top);
        ll_top.setVisibility(View.GONE);

        FrameLayout flMore = holder.getView(R.id.fl_more);
        flMore.setOnClickListener(v -> skipMoreLeaderPage(holder.getContext()));
        flMore.setVisibility(AppConfigUtils.isLeaderMoreEnabled() ? View.VISIBLE : View.GONE);

        RecyclerView recyclerView = holder.getView(R.id.recylcer);
        // A one-row horizontal GridLayoutManager is set on every bind, unlike bindStyle3, which
        // keeps an existing manager.
        recyclerView.setLayoutManager(new GridLayoutManager(holder.getContext(), 1, GridLayoutManager.HORIZONTAL, false));
        // Decorations accumulate across binds of a recycled view, so spacing is added only when
        // none exists yet; otherwise the gaps would grow with each rebind.
        if (recyclerView.getItemDecorationCount() < 1) {
            recyclerView.addItemDecoration(new GridSpacingDecoration((int) DimenUtils.dpToPx(holder.getContext(), 10), (int) DimenUtils.dpToPx(holder.getContext(), 12)));
        }

        List<LeaderBean> dataList = item.getLeaderCardBeans();
        // A LeaderCardAdapter left from an earlier bind is just fed the new list. Any other
        // adapter, or none, is replaced by a new one, so switching styles on the same view
        // rebuilds the click wiring.
        RecyclerView.Adapter subAdapter = recyclerView.getAdapter();
        if (subAdapter instanceof LeaderCardAdapter) {
            LeaderCardAdapter leaderCardAdapter = (LeaderCardAdapter) subAdapter;
            // A null list gives a count of 0. setCount is called before setData in both branches.
            leaderCardAdapter.setCount(dataList == null ? 0 : dataList.size());
            leaderCardAdapter.setData(dataList);
        } else {
            LeaderCardAdapter leaderCardAdapter = new LeaderCardAdapter(holder.getContext());
            leaderCardAdapter.setOnLeaderClickListener((position1, leader, view) -> {
                LeaderBean bean = (LeaderBean) leader;
                skipLeaderDetail(bean);
            });
            recyclerView.setAdapter(leaderCardAdapter);
            leaderCardAdapter.setCount(dataList == null ? 0 : dataList.size());
            leaderCardAdapter.setData(dataList);
        }

        // Theme list style 2 removes the bottom padding of the more area; every other style uses
        // list_item_margin.
        int bottomPadding = holder.getContext().getResources().getDimensionPixelSize(R.dimen.list_item_margin);
        if (AppThemeInstance.getInstance().getThemeConfig().getListStyle() == 2) {
            flMore.setPadding(flMore.getPaddingLeft(), flMore.getPaddingTop(), flMore.getPaddingRight(), 0);
        } else {
            flMore.setPadding(flMore.getPaddingLeft(), flMore.getPaddingTop(), flMore.getPaddingRight(), bottomPadding);
        }
    }

    /**
     * Same flow as bindStyle0 but with LeaderPictureAdapter and no padding change on the more
     * area; reached when getLeaderCardStyle() returns 1 and no brand branch matched.
     */
    private void bindStylePicture(XYBaseViewHolder holder, NewsItemBean item) {
        LinearLayout ll_top = holder.getView(R.id.ll_top);
        ll_top.setVisibility(View.GONE);

        FrameLayout flMore = holder.getView(R.id.fl_more);
        flMore.setOnClickListener(v -> skipMoreLeaderPage(holder.getContext()));
        flMore.setVisibility(AppConfigUtils.isLeaderMoreEnabled() ? View.VISIBLE : View.GONE);

        RecyclerView recyclerView = holder.getView(R.id.recylcer);
        recyclerView.setLayoutManager(new GridLayoutManager(holder.getContext(), 1, GridLayoutManager.HORIZONTAL, false));
        if (recyclerView.getItemDecorationCount() < 1) {
            recyclerView.addItemDecoration(new GridSpacingDecoration((int) DimenUtils.dpToPx(holder.getContext(), 10), (int) DimenUtils.dpToPx(holder.getContext(), 12)));
        }

        List<LeaderBean> dataList = item.getLeaderCardBeans();
        RecyclerView.Adapter subAdapter = recyclerView.getAdapter();
        if (subAdapter != null && subAdapter instanceof LeaderPictureAdapter) {
            LeaderPictureAdapter leaderPictureAdapter = (LeaderPictureAdapter) subAdapter;
            leaderPictureAdapter.setCount(dataList != null ? dataList.size() : 0);
            leaderPictureAdapter.setData(dataList);
        } else {
            LeaderPictureAdapter leaderPictureAdapter = new LeaderPictureAdapter(holder.getContext());
            leaderPictureAdapter.setOnLeaderClickListener((position1, leader, view) -> {
                LeaderBean bean = (LeaderBean) leader;
                skipLeaderDetail(bean);
            });
            recyclerView.setAdapter(leaderPictureAdapter);
            leaderPictureAdapter.setCount(dataList != null ? dataList.size() : 0);
            leaderPictureAdapter.setData(dataList);
        }
    }

    /**
     * Used when isBrandN() or isBrandZ1Alt() is true. It shows the top header with a text more
     * link instead of the framed button, and uses LeaderTextAdapter with a 14dp first spacing
     * value instead of 10dp.
     */
    private void bindStyle2(XYBaseViewHolder holder, NewsItemBean item) {
        LinearLayout ll_top = holder.getView(R.id.ll_top);
        ll_top.setVisibility(View.VISIBLE);
        TextView mTvMore = holder.getView(R.id.tv_more);
        mTvMore.setOnClickListener(v -> skipMoreLeaderPage(holder.getContext()));
        mTvMore.setVisibility(AppConfigUtils.isLeaderMoreEnabled() ? View.VISIBLE : View.GONE);
        RecyclerView recyclerView = holder.getView(R.id.recylcer);
        recyclerView.setLayoutManager(new GridLayoutManager(holder.getContext(), 1, GridLayoutManager.HORIZONTAL, false));
        if (recyclerView.getItemDecorationCount() < 1) {
            recyclerView.addItemDecoration(new GridSpacingDecoration((int) DimenUtils.dpToPx(holder.getContext(), 14), (int) DimenUtils.dpToPx(holder.getContext(), 12)));
        }

        List<LeaderBean> dataList = item.getLeaderCardBeans();
        RecyclerView.Adapter subAdapter = recyclerView.getAdapter();
        if (subAdapter != null && subAdapter instanceof LeaderTextAdapter) {
            LeaderTextAdapter leaderCardAdapter = (LeaderTextAdapter) subAdapter;
            leaderCardAdapter.setCount(dataList != null ? dataList.size() : 0);
            leaderCardAdapter.setData(dataList);
        } else {
            LeaderTextAdapter leaderCardAdapter = new LeaderTextAdapter(holder.getContext());
            leaderCardAdapter.setOnLeaderClickListener((position1, leader, view) -> {
                LeaderBean bean = (LeaderBean) leader;
                skipLeaderDetail(bean);
            });
            recyclerView.setAdapter(leaderCardAdapter);
            leaderCardAdapter.setCount(dataList != null ? dataList.size() : 0);
            leaderCardAdapter.setData(dataList);
        }
    }

    /**
     * Used when isBrandG0Alt() or isBrandU1Alt() is true. It hides the header and the more button,
     * shows at most two leader avatars, and appends a sub-channel grid below them.
     */
    private void bindStyle3(XYBaseViewHolder holder, NewsItemBean item) {
        LinearLayout root = holder.getView(R.id.rl_item_root);
        int padding = holder.getContext().getResources().getDimensionPixelSize(R.dimen.list_item_margin);
        // The bottom padding is a fixed 4dp, while the other three sides use list_item_margin.
        root.setPadding(padding, padding, padding, (int) DimenUtils.dpToPx(4));
        LinearLayout ll_top = holder.getView(R.id.ll_top);
        ll_top.setVisibility(View.GONE);
        FrameLayout fl_more = holder.getView(R.id.fl_more);
        fl_more.setVisibility(View.GONE);

        RecyclerView recyclerView = holder.getView(R.id.recylcer);
        // The layout manager and divider are only added when missing, so a recycled view keeps the
        // ones from its first bind.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(holder.getContext(), RecyclerView.HORIZONTAL, false));
        }
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new ItemDivider.Builder(holder.getContext()).sizeResId(R.dimen.dimen13).colorResId(R.color.trans).build());
        }
        List<LeaderBean> dataList = item.getLeaderCardBeans();
        // Caps the row at two entries; for example, a list of five leaders is cut to its first
        // two. subList returns a view backed by the bean's list.
        if (dataList != null && dataList.size() > 2) {
            dataList = dataList.subList(0, 2);
        }
        RecyclerView.Adapter subAdapter = recyclerView.getAdapter();
        if (subAdapter instanceof LeaderAvatarAdapter) {
            ((LeaderAvatarAdapter) subAdapter).setData(dataList);
        } else {
            LeaderAvatarAdapter adapter = new LeaderAvatarAdapter(holder.getContext());
            adapter.setOnItemClickListener((source, view, position1) -> {
                LeaderBean leaderBean = (LeaderBean) source.getItem(position1);
                skipLeaderDetail(leaderBean);
            });
            recyclerView.setAdapter(adapter);
            adapter.setData(dataList);
        }

        // The grid is looked up by its fixed id and is created, attached and given data only the
        // first time. Later binds of this view therefore neither add a second grid nor fetch the
        // channel list again.
        RecyclerView mSubRv = root.findViewById(ID_STYLE_3_SUBCHANNEL);
        if (mSubRv == null) {
            mSubRv = new RecyclerView(holder.getContext());
            mSubRv.setId(ID_STYLE_3_SUBCHANNEL);
            int margin = holder.getContext().getResources().getDimensionPixelSize(com.dravator.basic.common.R.dimen.list_item_card_margin);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = margin;
            mSubRv.setLayoutParams(lp);
            // Three columns in a vertical grid, spaced by list_item_card_margin, which is also the
            // grid's top margin.
            mSubRv.setLayoutManager(new GridLayoutManager(holder.getContext(), 3, GridLayoutManager.VERTICAL, false));
            mSubRv.addItemDecoration(new GridSpacingDecoration(margin, 0));
            root.addView(mSubRv);

            if (mSubRv.getAdapter() == null) {
                ChannelCardAdapter channelAdapter = new ChannelCardAdapter();
                channelAdapter.setOnItemClickListener((source, view, position) -> {
                    ChannelBean bean = (ChannelBean) source.getItem(position);
                    AdvertRouter.openChannel(holder.getContext(), bean);
                });
                mSubRv.setAdapter(channelAdapter);

                // code为leaderCardSubChannel
                ChannelListParams params = new ChannelListParams();
                params.setCode("leaderCardSubChannel");
                // Loads the sub-channel list asynchronously. A null or empty result is ignored, so
                // the grid gets no data from that fetch.
                ContentKeyUtils.fetchChannelList(holder.getContext(), params, result -> {
                    if (channelAdapter != null && result.getList() != null && !result.getList().isEmpty()) {
                        channelAdapter.setData(result.getList());
                    }
                });
            }
        }
    }

    /**
     * The route bundle always carries the leader under LEADER_DATA. When the list adapter has a
     * channel, it also carries that channel under CHANNEL_DATA; otherwise the channel id and name
     * stay empty strings for the statistic.
     */
    private void skipLeaderDetail(LeaderBean bean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("LEADER_DATA", bean);
        String channelId = "";
        String channelName = "";
        if (getAdapter().getChannelBean() != null) {
            ChannelBean channelBean = getAdapter().getChannelBean();
            bundle.putParcelable("CHANNEL_DATA", channelBean);
            channelId = channelBean.getId();
            channelName = channelBean.getName();
        }
        ARouter.getInstance().build(AdvertRouter.getLeaderDetailPath()).with(bundle).navigation();

        // The statistic is recorded after navigation starts, with null passed as the third
        // argument.
        AppStatisticUtils.getInstance().trackRate(StatisticParamUtils.buildLeaderParams(channelId, channelName, null, bean));
    }

    /**
     * A non-empty configured URL wins; a null or empty one falls back to opening the channel with
     * alias mmpoliticalleader.
     */
    private void skipMoreLeaderPage(Context context) {
        String url = AppFeatureConfig.getMoreLeaderPageUrl();
        if (!TextUtils.isEmpty(url)) {
            AdvertRouter.openUrl(context, url);
        } else {
            ChannelBean bean = new ChannelBean();
            bean.setAlias("mmpoliticalleader");
            AdvertRouter.openChannel(context, bean);
        }
    }
}
