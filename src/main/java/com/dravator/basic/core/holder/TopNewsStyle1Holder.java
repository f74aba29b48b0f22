/*
 * Binds the style-1 top-news header. Each bind applies optional card styling to the row root and
 * brand-dependent padding to rv_top_news, then builds a new TopNewsAdapter with the channel
 * style's background. Row taps open news through AdvertRouter.openNews. bindDataPayloads handles
 * partial updates: theme-change and theme-refresh payloads are passed to every row of the nested
 * adapter instead of rebuilding it. The two margin fields cache resource lookups across binds of
 * this holder instance.
 */
package com.dravator.basic.core.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.dravator.basic.core.R;
import com.dravator.basic.dao.appConfig.AppThemeInstance;
import com.dravator.basic.dao.model.response.news.ChannelHeaderData;
import com.dravator.basic.dao.model.response.news.NewsItemBean;
import com.dravator.basic.dao.utils.BrandChecks;

import com.chad.library.adapter.base.BaseQuickAdapter;

import adapter.NewsAdapter;
import dk.TopNewsAdapter;
import dk.ChannelAdapter;

import java.util.List;

import ok.AdvertRouter;

public class TopNewsStyle1Holder extends BaseChannelHeaderHolder<ChannelAdapter, XYBaseViewHolder, ChannelHeaderData> {
    /**
     * Pixel size of list_item_card_margin, loaded on the first card-style bind and reused after
     * that; 0 means it is not loaded yet.
     */
    private int horizontalMargin;
    /**
     * Pixel size of list_item_card_margin_vertical, cached the same way as horizontalMargin.
     */
    private int topMargin;

    public TopNewsStyle1Holder(ChannelAdapter adapter) {
        super(adapter);
    }

    @Override
    public void bindData(XYBaseViewHolder holder, ChannelHeaderData item, int position) {
        setCardList(holder);
        List<NewsItemBean> dataList = item.getItemData();
        RecyclerView rv_top_news = holder.findViewById(R.id.rv_top_news);
        // The branches are tried in order and only the first match applies. The second branch also
        // needs no custom theme to be active; if a custom theme is on, the later checks are tried.
        // If no brand check matches, the list keeps whatever padding it already had.
        if (BrandChecks.isTopPaddedBrand()) {
            rv_top_news.setPadding(0, SizeUtils.dp2px(6), 0, 0);
        } else if (BrandChecks.isBottomPaddedBrand() && !AppThemeInstance.getInstance().isCustomTheme()) {
            rv_top_news.setPadding(0, SizeUtils.dp2px(00), 0, SizeUtils.dp2px(4));
        }  else if (BrandChecks.isWideTopPaddedBrand()) {
            rv_top_news.setPadding(0, SizeUtils.dp2px(10), 0, 0);
        } else if (BrandChecks.isWideBottomPaddedBrand()) {
            rv_top_news.setPadding(0, 0, 0, SizeUtils.dp2px(8));
        }
        // Because the adapter is rebuilt on every bind, the listener below always reads the list
        // of the item being bound.
        BaseQuickAdapter topNewsAdapter = new TopNewsAdapter(R.layout.news_item_top_news_style_1, getAdapter().getChannelStyle().getBackground(), dataList);
        rv_top_news.setAdapter(topNewsAdapter);
        topNewsAdapter.setOnItemClickListener((adapter, view, position1) -> {
            NewsItemBean newsItemBean = dataList.get(position1);
            AdvertRouter.openNews(holder.getContext(), newsItemBean);
        });
    }

    private void setCardList(XYBaseViewHolder holder) {
        // List style 2 turns the header into a card, with the card drawable as background plus
        // side and top margins. Other list styles leave the root untouched. If the layout has no
        // rl_item_root, nothing is changed.
        if (AppThemeInstance.getInstance().getThemeConfig().getListStyle() == 2) {
            View root = holder.getViewOrNull(R.id.rl_item_root);
            if (root == null) {
                return;
            }
            root.setBackgroundResource(R.drawable.shape_news_list_card);
            // The cast needs the root's parent to give it margin layout params. Calling
            // setLayoutParams afterwards is what makes the new margins take effect.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
            if (horizontalMargin == 0) {
                horizontalMargin = holder.getContext().getResources().getDimensionPixelSize(R.dimen.list_item_card_margin);
            }
            if (topMargin == 0) {
                topMargin = holder.getContext().getResources().getDimensionPixelSize(R.dimen.list_item_card_margin_vertical);
            }
            layoutParams.topMargin = topMargin;
            layoutParams.leftMargin = horizontalMargin;
            layoutParams.rightMargin = horizontalMargin;
            root.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void bindDataPayloads(XYBaseViewHolder holder, ChannelHeaderData item, int position, List<Object> payloads) {
        super.bindDataPayloads(holder, item, position, payloads);
        if (!payloads.isEmpty()) {
            for (Object payload : payloads) {
                if (payload instanceof Integer) {
                    int payloadInt = (int) payload;
                    // Theme payloads are passed unchanged to all rows so TopNewsAdapter can
                    // restyle them in place. Any other payload is left to the base class.
                    if (payloadInt == NewsAdapter.PAYLOAD_THEME_CHANGE || payloadInt == NewsAdapter.PAYLOAD_THEME_REFRESH) {
                        RecyclerView rv_top_news = holder.findViewById(R.id.rv_top_news);
                        if (rv_top_news.getAdapter() != null) {
                            TopNewsAdapter adapter = (TopNewsAdapter) rv_top_news.getAdapter();
                            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), payload);
                        }
                    }
                }
            }
        }
    }
}
