/*
 * Same flow as NewsNoPicTopStyle5Holder, but the title view is cast to MarqueeTextView and its
 * line count is left as the layout sets it. The tv_top label is restyled to no background and 12sp
 * text, and it is hidden when a TopNewsCardAdapter reports seminar mode.
 */
package com.dravator.basic.core.holder;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dravator.basic.core.R;
import com.dravator.basic.core.widget.marquee.MarqueeTextView;
import com.dravator.basic.dao.model.response.news.NewsItemBean;
import com.dravator.basic.dao.utils.NewsTextUtils;

import adapter.NewsAdapter;
import dk.TopNewsCardAdapter;

/**
 * 置顶新闻
 */
public class NewsNoPicTopStyle8Holder extends NewsNoPicHolder {

    public NewsNoPicTopStyle8Holder(NewsAdapter adapter) {
        super(adapter);
    }


    @Override
    public void setTitle(XYBaseViewHolder holder, NewsItemBean item, int position) {
        // There is no null check here, so the layout must contain tv_news_title as a
        // MarqueeTextView.
        MarqueeTextView titleTextView = (MarqueeTextView) holder.getTextView(R.id.tv_news_title);
        if (!item.isRadioAndTelevision()) {
            NewsTextUtils.applyReadStyle(titleTextView, item.getId());
        }
        titleTextView.setText(Html.fromHtml(item.getTitle()));
    }

    @Override
    public void setThemeColor(XYBaseViewHolder holder) {
        super.setThemeColor(holder);
        TextView textView = holder.getTextView(R.id.tv_top);
        if (textView != null) {
            textView.setBackground(null);
            textView.setTextSize(12);
        }
    }

    @Override
    public void setBottomInfo(XYBaseViewHolder holder, NewsItemBean item, int position) {
        // This step can only hide the label and never sets it back to visible, so any visible
        // state comes from the base call above.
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
