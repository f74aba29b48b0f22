/*
 * Binds a text-only news row for several content kinds, writing titles, sources, times and praise
 * counts into fixed view ids of the shared holder. The adapter's moduleType adds extra parts: 111
 * turns on the praise counter and hides the follow button, and 107 shows a close icon for items
 * that are not fixed. The article, activity, topic, live and party-news binds do nothing here, so
 * those kinds get only what the base class and resetView set.
 */
package com.dravator.basic.core.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dravator.basic.common.utils.NumberFormatUtils;
import com.dravator.basic.core.R;
import com.dravator.basic.dao.model.response.news.NewsItemBean;
import com.dravator.basic.dao.model.response.news.RadioTelevisionBean;
import com.dravator.basic.dao.model.response.news.UarDataBean;
import com.dravator.basic.dao.model.response.subscribe.MediaBean;
import com.dravator.basic.dao.utils.NewsTextUtils;
import com.dravator.basic.dao.utils.TimeFormatUtils;

import adapter.NewsAdapter;

/**
 * 仅有新闻标题
 */
public class NewsNoPicHolder extends NewsViewHolder {

    public NewsNoPicHolder(NewsAdapter adapter) {
        super(adapter);
    }

    @Override
    public void bindArticle(XYBaseViewHolder holder, NewsItemBean item, int position) {

    }

    @Override
    public void bindActivity(XYBaseViewHolder holder, NewsItemBean item, int position) {

    }

    @Override
    public void bindTopic(XYBaseViewHolder holder, NewsItemBean item, int position) {

    }

    @Override
    public void bindLive(XYBaseViewHolder holder, NewsItemBean item, int position) {

    }

    @Override
    public void bindUar(XYBaseViewHolder holder, NewsItemBean item, int position) {
        // Read styling is keyed on the UAR bean's own id rather than on the outer item's id.
        UarDataBean uarDataBean = item.getUarDataBean();
        holder.setText(R.id.tv_news_title, uarDataBean.getTitle());
        NewsTextUtils.applyReadStyle(holder.getView(R.id.tv_news_title), uarDataBean.getId());
        holder.setText(R.id.tv_news_source, uarDataBean.getSourceName());
    }


    @Override
    public void bindSubscribe(XYBaseViewHolder holder, NewsItemBean item, int position) {
        MediaBean mediaBean = item.getMediaBean();
        // Only module type 111 touches these views; any other type leaves the praise counter and
        // follow button as they are. A count of 0 or below hides the counter, and a positive count
        // is shown through NumberFormatUtils.formatCount.
        if (getAdapter().moduleType == 111) {
            if (mediaBean.getPraiseCount() > 0) {
                holder.setVisibility(R.id.tv_praise_count, View.VISIBLE);
                holder.setText(R.id.tv_praise_count, NumberFormatUtils.formatCount(mediaBean.getPraiseCount()));
            } else {
                holder.setVisibility(R.id.tv_praise_count, View.GONE);
            }
            holder.setVisibility(R.id.follow_btn, View.GONE);
        }
    }

    @Override
    public void bindRadioTelevision(XYBaseViewHolder holder, NewsItemBean item, int position) {
        RadioTelevisionBean radioTelevisionBean = item.getRadioTelevisionBean();
        // Content types 22 and 23 put the channel name in the time slot and a fixed label in the
        // source slot: the news_item_tv string for 22 and news_item_radio for 23. Any other type
        // shows the formatted creation time instead and leaves the source slot alone.
        bindTagView(holder, item);
        if (item.getContentType() == 22 || item.getContentType() == 23) {
            holder.setText(R.id.tv_news_time, radioTelevisionBean.getChannelName());
            if (item.getContentType() == 22) {
                holder.setText(R.id.tv_news_source, holder.getActivity().getResources().getString(R.string.news_item_tv));
            } else {
                holder.setText(R.id.tv_news_source, holder.getActivity().getResources().getString(R.string.news_item_radio));
            }
        } else {
            holder.setText(R.id.tv_news_time, TimeFormatUtils.formatTime(radioTelevisionBean.getCreatetime(), false, false));
        }
    }

    @Override
    public void bindPartyNews(XYBaseViewHolder holder, NewsItemBean item, int position) {

    }


    @Override
    public void setAdapterType(XYBaseViewHolder holder, NewsItemBean item, int position) {
        // With module type 111 the counter always shows, even at zero, using the media-detail
        // praise count. Its icon switches between ic_praise and ic_un_praise by the item's praised
        // state, and other module types hide the counter.
        if (getAdapter().moduleType == 111) {
            TextView praiseTv = holder.getTextView(R.id.tv_praise_count);
            praiseTv.setVisibility(View.VISIBLE);
            praiseTv.setText(NumberFormatUtils.formatCount(item.getMediaDetailPraiseCount()));
            Drawable drawable;
            if (item.mediaNewsIsPraise()) {
                drawable = ContextCompat.getDrawable(holder.getContext(), R.drawable.ic_praise);
            } else {
                drawable = ContextCompat.getDrawable(holder.getContext(), R.drawable.ic_un_praise);
            }
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            praiseTv.setCompoundDrawables(drawable, null, null, null);
        } else {
            holder.setVisibility(R.id.tv_praise_count, View.GONE);
        }
    }

    @Override
    public void resetView(XYBaseViewHolder holder, NewsItemBean item, int position) {
        // Runs the base reset before this class sets its own close icon and hides its extra views.
        super.resetView(holder, item, position);
        holder.setVisibility(R.id.iv_news_close, getAdapter().moduleType ==
                107 && !item.isFixed() ? View.VISIBLE : View.GONE);
        // The listener is set again on every reset and captures this bind's position. The
        // adapter's item click listener is looked up at click time, so when it is null the tap
        // does nothing.
        holder.getView(R.id.iv_news_close).setOnClickListener((view) -> {
            if (getAdapter().getItemViewClickListener() != null) {
                getAdapter().getItemViewClickListener().itemViewClick(getAdapter(), view, position);
            }
        });
        holder.setVisibility(R.id.ll_subscribe_info, View.GONE);
        holder.setVisibility(R.id.iv_play_news, View.GONE);
    }
}
