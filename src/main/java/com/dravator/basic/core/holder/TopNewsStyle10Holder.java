/*
 * Binds a channel header whose data is a list of news items into the nested rv_top_news list,
 * using the style-10 row layout. On every bind it adds a 6dp divider if the list has none, builds
 * a new TopNewsAdapter over the item's list and installs it. A tap on a row opens the bean at that
 * position through AdvertRouter.openNews.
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

public class TopNewsStyle10Holder extends BaseChannelHeaderHolder<ChannelAdapter, XYBaseViewHolder, ChannelHeaderData> {
    public TopNewsStyle10Holder(ChannelAdapter adapter) {
        super(adapter);
    }

    @Override
    public void bindData(XYBaseViewHolder holder, ChannelHeaderData item, int position) {
        List<NewsItemBean> dataList = item.getItemData();
        RecyclerView rv_top_news = holder.findViewById(R.id.rv_top_news);
        // Without the count check, each rebind would add another divider and the gaps would grow;
        // with it the spacing stays a single 6dp gap.
        if (rv_top_news.getItemDecorationCount() == 0) {
            rv_top_news.addItemDecoration(new ItemDivider.Builder(holder.getContext()).size(SizeUtils.dp2px(6)).build());
        }
        BaseQuickAdapter topNewsAdapter = new TopNewsAdapter(R.layout.news_item_top_news_style_10, dataList);
        // Setting a new adapter replaces the one from an earlier bind, so the rows and the click
        // listener always use the current item's list.
        rv_top_news.setAdapter(topNewsAdapter);
        topNewsAdapter.setOnItemClickListener((adapter, view, position1) -> {
            NewsItemBean newsItemBean = dataList.get(position1);
            AdvertRouter.openNews(holder.getContext(), newsItemBean);
        });
    }
}
