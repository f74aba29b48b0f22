/*
 * Variant of the text-only row whose title is parsed as HTML and may wrap without a line limit.
 * Its tv_top label loses its background and uses 12sp text, and the label is hidden when the
 * adapter is a TopNewsCardAdapter in seminar mode.
 */
package com.dravator.basic.core.holder;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dravator.basic.core.R;
import com.dravator.basic.core.widget.text.SpannableTextView;
import com.dravator.basic.dao.model.response.news.NewsItemBean;
import com.dravator.basic.dao.utils.NewsTextUtils;

import adapter.NewsAdapter;
import dk.TopNewsCardAdapter;

/**
 * 置顶新闻
 */
public class NewsNoPicTopStyle5Holder extends NewsNoPicHolder {

    public NewsNoPicTopStyle5Holder(NewsAdapter adapter) {
        super(adapter);
    }


    @Override
    public void setTitle(XYBaseViewHolder holder, NewsItemBean item, int position) {
        SpannableTextView titleTextView = (SpannableTextView) holder.getTextView(R.id.tv_news_title);
        if (titleTextView == null) {
            return;
        }
        // Read styling is skipped for radio and television items, so their titles keep the default
        // look.
        if (!item.isRadioAndTelevision()) {
            NewsTextUtils.applyReadStyle(titleTextView, item.getId());
        }
        titleTextView.setText(Html.fromHtml(item.getTitle()));
        // Integer.MAX_VALUE lifts any line cap that the layout or an earlier bind put on the
        // title.
        titleTextView.setMaxLines(Integer.MAX_VALUE);
    }

    @Override
    public void setThemeColor(XYBaseViewHolder holder) {
        // Runs after the base theming so the background and text size set here are the ones that
        // stay.
        super.setThemeColor(holder);
        TextView textView = holder.getTextView(R.id.tv_top);
        if (textView != null) {
            textView.setBackground(null);
            textView.setTextSize(12);
        }
    }
    @Override
    public void setBottomInfo(XYBaseViewHolder holder, NewsItemBean item, int position) {
        super.setBottomInfo(holder, item, position);
        View tvTop = holder.getTextView(R.id.tv_top);
        if (tvTop != null) {
            NewsAdapter newsAdapter = getAdapter();
            if (newsAdapter instanceof TopNewsCardAdapter) {
                TopNewsCardAdapter topNewsCardAdapter = (TopNewsCardAdapter) getAdapter();
                boolean isSeminarModel = topNewsCardAdapter.isSeminarModel();
                if (isSeminarModel) {
                    tvTop.setVisibility(View.GONE);
                }
            }
        }
    }
}
