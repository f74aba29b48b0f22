/*
 * Base for style-card rows of NewsAdapter whose bindData does nothing, so a subclass binds the
 * card by overriding it.
 */
package com.dravator.basic.core.holder;

import com.dravator.basic.dao.model.response.news.NewsItemBean;

import adapter.NewsAdapter;

/**
 * 样式卡片行的基类
 */
public abstract class NewsCardViewHolder extends BaseChannelHeaderHolder<NewsAdapter, XYBaseViewHolder, NewsItemBean> {

    public NewsCardViewHolder(NewsAdapter adapter) {
        super(adapter);
    }

    /**
     * 卡片的内容由子类绑定
     */
    @Override
    public void bindData(XYBaseViewHolder holder, NewsItemBean item, int position) {
    }
}
