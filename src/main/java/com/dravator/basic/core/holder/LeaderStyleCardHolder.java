/*
 * Binds a style-card item that shows up to two leader avatars and a photo carousel grid placed
 * above or below them, all driven by the item's StyleCardBean. bindData skips items without a
 * StyleCardBean. For the rest, bindStyle3 converts the card's leader entries into LeaderBean
 * objects and reuses or creates the avatar adapter. It then picks the top or bottom RecyclerView
 * for the carousel and fills it. Clicks on either list first record a news statistic through
 * clickNewsStatistic, then route to the leader detail page or open the photo carousel.
 */
package com.dravator.basic.core.holder;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravator.basic.common.utils.AppStatisticUtils;
import com.dravator.basic.common.utils.DimenUtils;
import com.dravator.basic.core.R;
import com.dravator.basic.dao.model.response.ChannelBean;
import com.dravator.basic.dao.model.response.main.LeaderBean;
import com.dravator.basic.dao.model.response.news.LeaderCardBean;
import com.dravator.basic.dao.model.response.news.NewsItemBean;
import com.dravator.basic.dao.model.response.news.PhotoCarouselCardBean;
import com.dravator.basic.dao.model.response.news.StyleCardBean;
import com.dravator.basic.dao.utils.StatisticParamUtils;
import com.dravator.xinhuasdk.smartrefresh.itemdivider.ItemDivider;

import adapter.NewsAdapter;
import adapter.LeaderAvatarAdapter;
import adapter.PhotoCarouselAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ok.AdvertRouter;

import decoration.GridSpacingDecoration;

public class LeaderStyleCardHolder extends BaseChannelHeaderHolder<NewsAdapter, XYBaseViewHolder, NewsItemBean> {
    public LeaderStyleCardHolder(NewsAdapter adapter) {
        super(adapter);
    }

    /**
     * When the StyleCardBean is null the method returns before touching any view, so a recycled
     * view keeps whatever it showed for its previous item.
     */
    @Override
    public void bindData(XYBaseViewHolder holder, NewsItemBean bean, int position) {
        StyleCardBean styleCardBean = bean.getStyleCardBean();
        if (styleCardBean == null) {
            return;
        }
        holder.itemView.setBackgroundResource(R.color.color_05000000_black);
        bindStyle3(holder, bean);
    }

    private void bindStyle3(XYBaseViewHolder holder, NewsItemBean item) {
        LinearLayout root = holder.getView(R.id.rl_item_root);
        int padding = holder.getContext().getResources().getDimensionPixelSize(R.dimen.list_item_margin);
        int cardMargin = holder.getContext().getResources()
                .getDimensionPixelSize(com.dravator.basic.common.R.dimen.list_item_card_margin);
        root.setPadding(padding, padding, padding, (int) DimenUtils.dpToPx(4));
        TextView tvTitle = holder.getTextView(R.id.tv_title);

        RecyclerView recyclerView = holder.getView(R.id.recylcer);
        // The layout manager and divider are only added when missing, so they are set once per
        // item view.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(holder.getContext(), RecyclerView.HORIZONTAL, false));
        }
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new ItemDivider.Builder(holder.getContext()).sizeResId(R.dimen.dimen13).colorResId(R.color.trans).build());
        }
        StyleCardBean styleCardBean = item.getStyleCardBean();
        // Only the value 1 shows the title; any other value hides it.
        if (styleCardBean.getIsShowTitle() == 1) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(styleCardBean.getTitle());
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        List<LeaderBean> leaderBeans = new ArrayList<>();
        List<LeaderCardBean> list = styleCardBean.getLeaderList();
        if (list != null) {
            // Only id, name and icon are copied from each entry; other LeaderBean fields are not
            // set here. A null leader list leaves the row empty.
            for (LeaderCardBean leaderCardBean : list) {
                LeaderBean leaderBean = new LeaderBean();
                leaderBean.setId(leaderCardBean.getLeaderId());
                leaderBean.setLeaderName(leaderCardBean.getLeaderName());
                leaderBean.setLeaderIcon(leaderCardBean.getLeaderIcon());
                leaderBeans.add(leaderBean);
            }
        }
        // Caps the avatars at two; for example, four entries become the first two.
        if (leaderBeans.size() > 2) {
            leaderBeans = leaderBeans.subList(0, 2);
        }
        RecyclerView.Adapter subAdapter = recyclerView.getAdapter();
        if (subAdapter instanceof LeaderAvatarAdapter) {
            ((LeaderAvatarAdapter) subAdapter).setData(leaderBeans);
        } else {
            LeaderAvatarAdapter adapter = new LeaderAvatarAdapter(holder.getContext());
            adapter.setOnItemClickListener((source, view, position1) -> {
                clickNewsStatistic(item);
                LeaderBean leaderBean = (LeaderBean) source.getItem(position1);
                skipLeaderDetail(leaderBean);
            });
            recyclerView.setAdapter(adapter);
            adapter.setData(leaderBeans);
        }
        RecyclerView mTopRecycleView = root.findViewById(R.id.rv_top);
        RecyclerView mBottomRecycleView = root.findViewById(R.id.rv_bottom);
        // The bottom list is the default carousel target. A carousel position of 1 moves the
        // carousel to the top list and hides the bottom one.
        RecyclerView mPhotoCarouselRv = mBottomRecycleView;
        if (styleCardBean.getCarouselPosition() == 1) {
            mBottomRecycleView.setVisibility(View.GONE);
            mPhotoCarouselRv = mTopRecycleView;
            mTopRecycleView.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mTopRecycleView.getLayoutParams();
            // The gap toward the avatar row is kept only when there are avatars; with none, the
            // margin is 0 and the carousel sits flush.
            lp.bottomMargin = leaderBeans.isEmpty() ? 0 : cardMargin;
            mTopRecycleView.setLayoutParams(lp);
        } else {
            mTopRecycleView.setVisibility(View.GONE);
            mBottomRecycleView.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mBottomRecycleView.getLayoutParams();
            lp.topMargin = leaderBeans.isEmpty() ? 0 : cardMargin;
            mBottomRecycleView.setLayoutParams(lp);
        }


        // The adapter, the spacing and the 3-column grid are created only when the chosen list has
        // no adapter yet. picRatio is therefore read from the card only at creation, and later
        // binds only replace the carousel data.
        RecyclerView.Adapter mPhotoCarouselAd = mPhotoCarouselRv.getAdapter();
        if (mPhotoCarouselAd == null) {
            mPhotoCarouselAd = new PhotoCarouselAdapter(styleCardBean.getPicRatio());
            ((PhotoCarouselAdapter) mPhotoCarouselAd).setOnItemClickListener((source, view, position) -> {
                clickNewsStatistic(item);
                PhotoCarouselCardBean data = (PhotoCarouselCardBean) source.getItem(position);
                AdvertRouter.openPhotoCarousel(holder.mContext, data);
            });

            mPhotoCarouselRv.addItemDecoration(new GridSpacingDecoration(cardMargin, 0));
            mPhotoCarouselRv.setLayoutManager(new GridLayoutManager(holder.getContext(), 3));
            mPhotoCarouselRv.setAdapter(mPhotoCarouselAd);
        }

        ((PhotoCarouselAdapter) mPhotoCarouselAd).setData(styleCardBean.getCarouselList());
    }

    /**
     * Builds news statistic params from the adapter's channel, using an empty id and name when
     * there is none, and from the item. It then sets id to the item's content id, overwriting any
     * id the builder added.
     */
    private void clickNewsStatistic(NewsItemBean newsItemBean) {
        ChannelBean channelBean = getAdapter().getChannelBean();


        HashMap<String, String> params = StatisticParamUtils.buildNewsParams(channelBean != null ? channelBean.getId() : "", channelBean != null ? channelBean.getName() : "", newsItemBean);
        params.put("id", newsItemBean.getContentId());
        AppStatisticUtils.getInstance().trackRate(params);
    }

    /**
     * The bundle carries the leader under LEADER_DATA. CHANNEL_DATA is added only when the adapter
     * has a channel, and the statistic then gets that channel's id and name instead of empty
     * strings.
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
        AppStatisticUtils.getInstance().trackRate(StatisticParamUtils.buildLeaderParams(channelId, channelName, null, bean));
    }
}
