/*
 * Binds the style-5 top-news header as a nested list of pinned cards built with
 * TopNewsCardAdapter. The nested adapter is created and configured only the first time and later
 * binds just swap in the new list, so its embedded flag, item style and alternate style come from
 * the first item bound. Row taps open the news along with the channel and then redraw that row.
 * bindDataPayloads updates the page style or reloads the list for two integer payloads.
 */
package com.dravator.basic.core.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dravator.basic.core.R;
import com.dravator.basic.dao.appConfig.AppThemeInstance;
import com.dravator.basic.dao.model.response.news.ChannelHeaderData;
import com.dravator.basic.dao.model.response.news.NewsItemBean;
import com.dravator.xinhuasdk.smartrefresh.itemdivider.ItemDivider;

import adapter.NewsAdapter;
import dk.TopNewsCardAdapter;
import dk.ChannelAdapter;

import java.util.List;

import ok.AdvertRouter;

public class TopNewsStyle5Holder extends BaseChannelHeaderHolder<ChannelAdapter, XYBaseViewHolder, ChannelHeaderData> {
    /**
     * Pixel size of list_item_card_margin, loaded on the first card-style bind and reused; 0 means
     * it is not loaded yet.
     */
    private  int horizontalMargin;

    public TopNewsStyle5Holder(ChannelAdapter adapter) {
        super(adapter);
    }

    @Override
    public void bindData(XYBaseViewHolder holder, ChannelHeaderData item, int position) {
        setCardList(holder);
        RecyclerView rv_top_news = holder.findViewById(R.id.rv_top_news);
        if (rv_top_news.getItemDecorationCount() == 0) {
            // The gap comes from the size_5 dimension resource rather than a dp value, and it is
            // added only while the list has no decoration.
            rv_top_news.addItemDecoration(new ItemDivider.Builder(holder.getContext()).sizeResId(R.dimen.size_5).build());
        }
        TopNewsCardAdapter adapter = null;
        // An existing adapter is reused as it is, so a later item with a different type does not
        // change the alternate style.
        if (rv_top_news.getAdapter() == null) {
            adapter = new TopNewsCardAdapter(holder.getContext());
            adapter.setEmbedded(true);
            adapter.setItemStyle(TopNewsCardAdapter.ITEM_STYLE_PINNED);
            adapter.setAlternateStyle(item.getType() == ChannelAdapter.TYPE_TOP_NEWS_5_ALTERNATE);
            rv_top_news.setAdapter(adapter);
        } else {
            adapter = (TopNewsCardAdapter) rv_top_news.getAdapter();
        }
        List<NewsItemBean> dataList = item.getItemData();
        adapter.setNewData(dataList);

        TopNewsCardAdapter finalAdapter = adapter;
        // The listener is replaced on every bind so that it captures the current dataList.
        // finalAdapter is needed because the lambda can only use an effectively final reference.
        adapter.setOnItemClickListener((adapter1, view, position1) -> {
            NewsItemBean newsItemBean = dataList.get(position1);
            AdvertRouter.openNews(holder.getContext(), newsItemBean, null, getAdapter().getChannel());
            // After the news opens, only the tapped row is redrawn, with PAYLOAD_ITEM_CHANGED,
            // instead of refreshing the whole list.
            finalAdapter.notifyItemChanged(position1, NewsAdapter.PAYLOAD_ITEM_CHANGED);
        });
    }

    private void setCardList(XYBaseViewHolder holder) {
        // Card styling here sets the background and side margins only, with no top margin.
        if (AppThemeInstance.getInstance().getThemeConfig().getListStyle() == 2) {
            View root = holder.getViewOrNull(R.id.rl_item_root);
            if (root == null) {
                return;
            }
            root.setBackgroundResource(R.drawable.shape_news_list_card);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
            if (horizontalMargin == 0) {
                horizontalMargin = holder.getContext().getResources().getDimensionPixelSize(R.dimen.list_item_card_margin);
            }
            layoutParams.leftMargin = horizontalMargin;
            layoutParams.rightMargin = horizontalMargin;
            root.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void bindDataPayloads(XYBaseViewHolder holder, ChannelHeaderData item, int position, List<Object> payloads) {
        super.bindDataPayloads(holder, item, position, payloads);
        if (!payloads.isEmpty()) {
            for (Object payload : payloads) {
                if (payload instanceof Integer) {
                    int payloadInt = (int) payload;
                    // PAYLOAD_LIST_UPDATE copies the outer adapter's current page style into the
                    // nested one. The instanceof checks skip the work when no card adapter is
                    // installed yet.
                    if (payloadInt == NewsAdapter.PAYLOAD_LIST_UPDATE) {
                        RecyclerView rv_top_news = holder.findViewById(R.id.rv_top_news);
                        if (rv_top_news.getAdapter() instanceof TopNewsCardAdapter) {
                            TopNewsCardAdapter adapter = (TopNewsCardAdapter) rv_top_news.getAdapter();
                            adapter.setPageStyle(getAdapter().getPageStyle());
                        }
                    } else if (payloadInt == 20009) {
                        RecyclerView rv_top_news = holder.findViewById(R.id.rv_top_news);
                        if (rv_top_news.getAdapter() instanceof TopNewsCardAdapter) {
                            TopNewsCardAdapter adapter = (TopNewsCardAdapter) rv_top_news.getAdapter();
                            adapter.setNewData(item.getItemData());
                        }
                    }
                }
            }
        }
    }
}
