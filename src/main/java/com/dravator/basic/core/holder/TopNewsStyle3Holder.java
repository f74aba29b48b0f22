/*
 * Binds the style-3 top-news header. The first bind gives rv_top_news a 12dp divider, and every
 * bind creates a new TopNewsAdapter with the style-3 row layout over the item's news list. Row
 * taps open the bean at the tapped position through AdvertRouter.openNews.
 */
package com.dravator.basic.core.holder;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.dravator.basic.core.R;
import com.dravator.basic.dao.model.response.news.ChannelHeaderData;
import com.dravator.basic.dao.model.response.news.NewsItemBean;
import com.dravator.xinhuasdk.smartrefresh.itemdivider.ItemDivider;

import com.chad.library.adapter.base.BaseQuickAdapter;

import dk.TopNewsAdapter;
import dk.ChannelAdapter;

import java.util.List;

import ok.AdvertRouter;

public class TopNewsStyle3Holder extends BaseChannelHeaderHolder<ChannelAdapter, XYBaseViewHolder, ChannelHeaderData> {
    public TopNewsStyle3Holder(ChannelAdapter adapter) {
        super(adapter);
    }

    @Override
    public void bindData(XYBaseViewHolder holder, ChannelHeaderData item, int position) {
        List<NewsItemBean> dataList = item.getItemData();
        RecyclerView rv_top_news = holder.findViewById(R.id.rv_top_news);
        // only add the divider once, the view may be bound again
        if (rv_top_news.getItemDecorationCount() == 0) {
            rv_top_news.addItemDecoration(new ItemDivider.Builder(holder.getContext()).size(SizeUtils.dp2px(12)).build());
        }
        BaseQuickAdapter topNewsAdapter = new TopNewsAdapter(R.layout.news_item_top_news_style_3, dataList);
        // Setting a new adapter replaces any from an earlier bind, so the rows and the listener
        // below always match the current item's list.
        rv_top_news.setAdapter(topNewsAdapter);
        topNewsAdapter.setOnItemClickListener((adapter, view, position1) -> {
            NewsItemBean newsItemBean = dataList.get(position1);
            AdvertRouter.openNews(holder.getContext(), newsItemBean);
        });
    }

}
