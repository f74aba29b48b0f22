/*
 * Base for style-card rows with a title header: bindData sets the card's title and routes header
 * clicks to onClickTitle, which does nothing until a subclass overrides it.
 */
package com.dravator.basic.core.holder;

import android.content.Context;

import com.dravator.basic.core.R;
import com.dravator.basic.dao.model.response.news.NewsItemBean;
import com.dravator.basic.dao.model.response.news.StyleCardBean;

import adapter.NewsAdapter;

/**
 * 带标题栏（ll_header 里的 tv_title）的样式卡片，点标题栏调用 onClickTitle
 */
public abstract class NewsStyleCardTitleHolder extends BaseChannelHeaderHolder<NewsAdapter, XYBaseViewHolder, NewsItemBean> {

    public NewsStyleCardTitleHolder(NewsAdapter adapter) {
        super(adapter);
    }

    @Override
    public void bindData(XYBaseViewHolder holder, NewsItemBean item, int position) {
        StyleCardBean card = item.getStyleCardBean();
        // An item without a StyleCardBean returns early, leaving the title and the header listener
        // as they were.
        if (card == null) {
            return;
        }
        holder.setText(R.id.tv_title, card.getTitle());
        holder.getView(R.id.ll_header).setOnClickListener(v -> onClickTitle(holder.getContext(), card));
    }

    public void onClickTitle(Context context, StyleCardBean styleCardBean) {
    }
}
