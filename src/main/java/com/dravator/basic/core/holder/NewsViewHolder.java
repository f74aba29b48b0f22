/*
 * Base binder for news rows. bindData first runs the shared steps on every row: it clears reused
 * text, sets the title, tints and shows the top tag, and lets the subclass record the row type. It
 * then hands the item to exactly one abstract bind method, chosen by content checks. Subclasses
 * supply the per-type binding and may override shared steps such as setBottomInfo or
 * setVideoPlayBtnPosition.
 */
package com.dravator.basic.core.holder;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dravator.basic.core.R;
import com.dravator.basic.dao.appConfig.AppThemeInstance;
import com.dravator.basic.dao.model.response.news.NewsItemBean;
import com.dravator.basic.dao.utils.NewsTextUtils;

import adapter.NewsAdapter;

/**
 * 新闻行：先绑公共部分（标题、标签），再按条目类型调用对应的 bind 方法
 */
public abstract class NewsViewHolder extends BaseChannelHeaderHolder<NewsAdapter, XYBaseViewHolder, NewsItemBean> {

    public NewsViewHolder(NewsAdapter adapter) {
        super(adapter);
    }

    @Override
    public void bindData(XYBaseViewHolder holder, NewsItemBean item, int position) {
        // resetView runs first so the later setters write into cleared views, not over text left
        // from the item the row showed before.
        resetView(holder, item, position);
        setTitle(holder, item, position);
        setThemeColor(holder);
        setBottomInfo(holder, item, position);
        setAdapterType(holder, item, position);
        setVideoPlayBtnPosition(holder);
        // Checks run in this order and the first match wins. An item with getUarDataBean() goes to
        // bindUar even if it is also an article, and contentType 6 and 7 are compared by value
        // after the activity check. Anything matching none of them falls to bindPartyNews.
        if (item.getUarDataBean() != null) {
            bindUar(holder, item, position);
        } else if (item.isArticle()) {
            bindArticle(holder, item, position);
        } else if (item.isActivity()) {
            bindActivity(holder, item, position);
        } else if (item.getContentType() == 6) {
            bindTopic(holder, item, position);
        } else if (item.getContentType() == 7) {
            bindLive(holder, item, position);
        } else if (item.isSubscribe()) {
            bindSubscribe(holder, item, position);
        } else if (item.isRadioAndTelevision()) {
            bindRadioTelevision(holder, item, position);
        } else {
            // 其余类型
            bindPartyNews(holder, item, position);
        }
    }

    public abstract void bindArticle(XYBaseViewHolder holder, NewsItemBean item, int position);

    public abstract void bindActivity(XYBaseViewHolder holder, NewsItemBean item, int position);

    public abstract void bindTopic(XYBaseViewHolder holder, NewsItemBean item, int position);

    public abstract void bindLive(XYBaseViewHolder holder, NewsItemBean item, int position);

    public abstract void bindUar(XYBaseViewHolder holder, NewsItemBean item, int position);

    public abstract void bindSubscribe(XYBaseViewHolder holder, NewsItemBean item, int position);

    public abstract void bindRadioTelevision(XYBaseViewHolder holder, NewsItemBean item, int position);

    public abstract void bindPartyNews(XYBaseViewHolder holder, NewsItemBean item, int position);

    public abstract void setAdapterType(XYBaseViewHolder holder, NewsItemBean item, int position);

    /**
     * 复用的行清掉上一条的来源和时间
     */
    public void resetView(XYBaseViewHolder holder, NewsItemBean item, int position) {
        // Views missing from a layout are skipped, so layouts without source or time still bind.
        for (int id : new int[]{R.id.tv_news_source, R.id.tv_news_time}) {
            TextView textView = holder.getTextView(id);
            if (textView != null) {
                textView.setText("");
            }
        }
    }

    public void setTitle(XYBaseViewHolder holder, NewsItemBean item, int position) {
        TextView title = holder.getTextView(R.id.tv_news_title);
        // A null title shows as empty text; any other title is parsed as HTML, so its markup is
        // rendered, not shown. tv_news_title has no null check and must exist in every row layout.
        title.setText(item.getTitle() == null ? "" : Html.fromHtml(item.getTitle()));
        NewsTextUtils.applyReadStyle(title, item.getId());
    }

    /**
     * 置顶标签用主题色
     */
    public void setThemeColor(XYBaseViewHolder holder) {
        TextView top = holder.getTextView(R.id.tv_top);
        if (top != null) {
            top.setTextColor(AppThemeInstance.getInstance().getThemeColor());
            top.setBackgroundResource(R.drawable.shape_top_tag);
        }
    }

    public void setBottomInfo(XYBaseViewHolder holder, NewsItemBean item, int position) {
        bindTagView(holder, item);
    }

    /**
     * 行里有图时把播放按钮放到图上；这些行没有图
     */
    public void setVideoPlayBtnPosition(XYBaseViewHolder holder) {
    }

    /**
     * 置顶的条目显示"置顶"标签
     */
    public void bindTagView(XYBaseViewHolder holder, NewsItemBean item) {
        TextView top = holder.getTextView(R.id.tv_top);
        if (top != null) {
            // An isTop value above zero, e.g. 1, shows the tag; zero or below hides it with GONE.
            top.setVisibility(item.getIsTop() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
