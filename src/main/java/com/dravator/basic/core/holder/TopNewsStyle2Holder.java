/*
 * Binds the style-2 top-news header. Each bind creates a TopNewsAdapter over the item's news list
 * with the style-2 row layout and sets it on rv_top_news, replacing any earlier adapter. A tap on
 * a row looks up the bean at that position in the same list and opens it through
 * AdvertRouter.openNews.
 */
package com.dravator.basic.core.holder;

import androidx.recyclerview.widget.RecyclerView;

import com.dravator.basic.core.R;
import com.dravator.basic.dao.model.response.news.ChannelHeaderData;
import com.dravator.basic.dao.model.response.news.NewsItemBean;

import com.chad.library.adapter.base.BaseQuickAdapter;

import dk.TopNewsAdapter;
import dk.ChannelAdapter;

import java.util.List;

import ok.AdvertRouter;

public class TopNewsStyle2Holder extends BaseChannelHeaderHolder<ChannelAdapter,XYBaseViewHolder, ChannelHeaderData> {
    public TopNewsStyle2Holder(ChannelAdapter adapter) {
        super(adapter);
    }

    @Override
    public void bindData(XYBaseViewHolder holder, ChannelHeaderData item, int position) {
        List<NewsItemBean> dataList = item.getItemData();
        RecyclerView rv_top_news = holder.findViewById(R.id.rv_top_news);
        BaseQuickAdapter topNewsAdapter = new TopNewsAdapter(R.layout.news_item_top_news_style_2, dataList);
        rv_top_news.setAdapter(topNewsAdapter);
        topNewsAdapter.setOnItemClickListener((adapter, view, position1) -> {
            NewsItemBean newsItemBean = dataList.get(position1);
            AdvertRouter.openNews(holder.getContext(), newsItemBean);
        });
    }
}
