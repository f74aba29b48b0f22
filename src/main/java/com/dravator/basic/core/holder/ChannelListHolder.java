/*
 * Binds a header row holding a three-column grid of channel cards, keeping one ChannelCardAdapter
 * per RecyclerView and only swapping its data on later binds.
 */
package com.dravator.basic.core.holder;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravator.basic.core.R;
import com.dravator.basic.dao.model.response.ChannelBean;
import com.dravator.basic.dao.model.response.news.ChannelHeaderData;

import adapter.ChannelCardAdapter;
import dk.ChannelAdapter;
import ok.AdvertRouter;

/**
 * 子频道：三列的频道格子，点击打开频道
 */
public class ChannelListHolder extends BaseChannelHeaderHolder<ChannelAdapter, XYBaseViewHolder, ChannelHeaderData> {

    public ChannelListHolder(ChannelAdapter adapter) {
        super(adapter);
    }

    @Override
    public void bindData(XYBaseViewHolder holder, ChannelHeaderData item, int position) {
        RecyclerView list = holder.findViewById(R.id.rv_list);
        ChannelCardAdapter channels = (ChannelCardAdapter) list.getAdapter();
        // A recycled row already has its adapter, so the grid, the adapter and its click handler
        // are set up only on the first bind; a click opens the tapped ChannelBean.
        if (channels == null) {
            list.setLayoutManager(new GridLayoutManager(holder.getContext(), 3));
            channels = new ChannelCardAdapter();
            channels.setOnItemClickListener((adapter, view, i) -> AdvertRouter.openChannel(view.getContext(), (ChannelBean) adapter.getItem(i)));
            list.setAdapter(channels);
        }
        channels.setData(item.getItemData());
    }
}
