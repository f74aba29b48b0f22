/*
 * Binds a content-type-20 card that lists the style card's items in a nested RecyclerView, with
 * the header, hot image and more link laid out by brand checks. Tapping the title, the card root
 * or the more link calls skipMore, which opens the route built there with the style card as a
 * parcelable. Tapping a list row opens that news item instead.
 */
package com.dravator.basic.core.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SizeUtils;
import com.dravator.basic.core.R;
import com.dravator.basic.dao.model.response.news.NewsItemBean;
import com.dravator.basic.dao.model.response.news.StyleCardBean;
import com.dravator.basic.dao.utils.AssetImageLoader;
import com.dravator.basic.dao.utils.BrandChecks;
import com.dravator.xinhuasdk.widget.rclayout.RCImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import adapter.HotListAdapter;
import adapter.NewsAdapter;

import java.util.List;

import ok.AdvertRouter;

public class NewsRecommendFlashDGHotHolder extends NewsStyleCardTitleHolder {

    public NewsRecommendFlashDGHotHolder(NewsAdapter adapter) {
        super(adapter);
    }

    private void skipMore(StyleCardBean styleCardBean) {
        ARouter.getInstance()
                .build("/news/JiaXiuGuiYangHotDetailActivity")
                .withParcelable("styleCardBean", styleCardBean)
                .navigation();
    }

    @Override
    public void onClickTitle(Context context, StyleCardBean styleCardBean) {
        // The base title handling runs first, and then this card always navigates to the detail
        // route as well.
        super.onClickTitle(context, styleCardBean);
        skipMore(styleCardBean);
    }

    @Override
    public void bindData(final XYBaseViewHolder holder, final NewsItemBean newsItemBean, final int position) {
        super.bindData(holder, newsItemBean, position);
        if (newsItemBean == null || newsItemBean.getContentType() != 20) {
            return;
        }
        final StyleCardBean styleCardBean = newsItemBean.getStyleCardBean();
        LinearLayout llHead = holder.getView(R.id.ll_header);
        // Spacious style gives the header 12dp sides and 8dp top with no bottom padding; other
        // styles keep the layout's padding.
        if (BrandChecks.isSpaciousStyle()) {
            llHead.setPadding(SizeUtils.dp2px(12.0F), SizeUtils.dp2px(8.0F),
                    SizeUtils.dp2px(12.0F), 0);
        }
        RCImageView ivHot = holder.getView(R.id.iv_hot);
        TextView tvMore = holder.getView(R.id.tv_more);
        // Banner style swaps the text header for the hot image and a more link; otherwise both of
        // those are hidden and the header stays.
        if (BrandChecks.isHotBannerStyle()) {
            llHead.setVisibility(View.GONE);
            ivHot.setVisibility(View.VISIBLE);
            tvMore.setVisibility(View.VISIBLE);
            AssetImageLoader.loadAsset(ivHot, "icon_dg_hot.png");
            tvMore.setOnClickListener(v -> skipMore(styleCardBean));
        } else {
            ivHot.setVisibility(View.GONE);
            tvMore.setVisibility(View.GONE);
        }

        holder.getView(R.id.rl_item_root).setOnClickListener(v -> skipMore(styleCardBean));

        RecyclerView recyclerView = holder.getView(R.id.recycler_view);
        List<NewsItemBean> newsItemBeanList = styleCardBean.getContentList();
        if (newsItemBeanList == null || newsItemBeanList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            // The layout manager and the adapter are created only the first time, so rebinding a
            // recycled holder reuses them and only swaps the list.
            if (recyclerView.getLayoutManager() == null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(holder.getContext()));
            }
            if (recyclerView.getAdapter() == null) {
                BaseQuickAdapter baseAdapter = new HotListAdapter();
                baseAdapter.setOnItemClickListener((adapter, view, position1) -> {
                    NewsItemBean item = (NewsItemBean) adapter.getItem(position1);
                    AdvertRouter.openNews(holder.getContext(), item);
                });
                recyclerView.setAdapter(baseAdapter);
            }
            BaseQuickAdapter baseAdapter = (BaseQuickAdapter) recyclerView.getAdapter();
            // Banner style shows at most 5 rows and other styles 4. For example, 7 items in banner
            // style pass only items 0 to 4 to the adapter, while 3 items are passed whole.
            int size = BrandChecks.isHotBannerStyle() ? 5 : 4;
            if (newsItemBeanList.size() > size) {
                baseAdapter.setList(newsItemBeanList.subList(0, size));
            } else {
                baseAdapter.setList(newsItemBeanList);
            }
        }
    }
}
