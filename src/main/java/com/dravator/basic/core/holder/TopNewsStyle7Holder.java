/*
 * Binds the style-7 top-news header as a scrolling text ticker. It uses a MarqueeNewsAdapter built
 * with the style-7 row layout, the channel style's background and the item's news list. The
 * marquee listener counts finished scrolls, and once one scroll per news item has ended it resets
 * the count and reloads the same list, which starts the cycle again. Theme-change and
 * theme-refresh payloads are sent to all rows instead of rebuilding the adapter.
 */
package com.dravator.basic.core.holder;

import androidx.recyclerview.widget.RecyclerView;

import com.dravator.basic.core.R;
import com.dravator.basic.core.widget.marquee.Marquee2TextView;
import com.dravator.basic.dao.model.response.news.ChannelHeaderData;
import com.dravator.basic.dao.model.response.news.NewsItemBean;

import dk.MarqueeNewsAdapter;
import adapter.NewsAdapter;
import dk.ChannelAdapter;

import java.util.List;

public class TopNewsStyle7Holder extends BaseChannelHeaderHolder<ChannelAdapter, XYBaseViewHolder, ChannelHeaderData> {
    public TopNewsStyle7Holder(ChannelAdapter adapter) {
        super(adapter);
    }

    @Override
    public void bindData(XYBaseViewHolder holder, ChannelHeaderData item, int position) {
        List<NewsItemBean> dataList = item.getItemData();
        RecyclerView rv_top_news = holder.findViewById(R.id.rv_top_news);
        MarqueeNewsAdapter topNewsAdapter = new MarqueeNewsAdapter(R.layout.news_item_top_news_style_7, getAdapter().getChannelStyle().getBackground(), dataList);
        // A one-element array lets the anonymous listener change the counter. Only the end of a
        // cycle counts.
        final int[] count = {0};
        topNewsAdapter.setMarqueeListener(new Marquee2TextView.MarqueeListener() {
            @Override
            public void onMarqueeComplete() {
            }

            @Override
            public void onMarqueeEnd() {
                count[0] += 1;
                // With three news items, the third onMarqueeEnd makes count 3, which equals the
                // size. The count then goes back to 0 and setNewData restarts the ticker from the
                // first item.
                if (count[0] == dataList.size()) {
                    count[0] = 0;
                    topNewsAdapter.setNewData(dataList);
                }
            }
        });
        // Each bind installs a new adapter with its own counter starting at 0.
        rv_top_news.setAdapter(topNewsAdapter);
    }

    @Override
    public void bindDataPayloads(XYBaseViewHolder holder, ChannelHeaderData item, int position, List<Object> payloads) {
        super.bindDataPayloads(holder, item, position, payloads);
        if (!payloads.isEmpty()) {
            for (Object payload : payloads) {
                if (payload instanceof Integer) {
                    int payloadInt = (int) payload;
                    // Theme payloads are sent on to every row so the ticker restyles without
                    // losing its adapter.
                    if (payloadInt == NewsAdapter.PAYLOAD_THEME_CHANGE || payloadInt == NewsAdapter.PAYLOAD_THEME_REFRESH) {
                        RecyclerView rv_top_news = holder.findViewById(R.id.rv_top_news);
                        if (rv_top_news.getAdapter() != null) {
                            MarqueeNewsAdapter adapter = (MarqueeNewsAdapter) rv_top_news.getAdapter();
                            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), payload);
                        }
                    }
                }
            }
        }
    }
}
