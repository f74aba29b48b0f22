/*
 * Binds a header row that nests a second ChannelAdapter and turns each configured channel into one
 * section, whose row type comes from that channel's style.
 */
package com.dravator.basic.core.holder;

import androidx.recyclerview.widget.RecyclerView;

import com.dravator.basic.core.R;
import com.dravator.basic.dao.model.response.main.TopNewsInfo;
import com.dravator.basic.dao.model.response.news.ChannelHeaderData;

import java.util.ArrayList;
import java.util.List;

import dk.ChannelAdapter;

/**
 * 首页配置的各频道要闻：每个频道按它的要闻样式显示一块
 */
public class TopNewsSyHolder extends BaseChannelHeaderHolder<ChannelAdapter, XYBaseViewHolder, ChannelHeaderData> {

    public TopNewsSyHolder(ChannelAdapter adapter) {
        super(adapter);
    }

    @Override
    public void bindData(XYBaseViewHolder holder, ChannelHeaderData item, int position) {
        RecyclerView list = holder.findViewById(R.id.rv_list);
        ChannelAdapter sections = (ChannelAdapter) list.getAdapter();
        // The nested adapter is created once per RecyclerView and takes the outer adapter's
        // channel.
        if (sections == null) {
            sections = new ChannelAdapter(holder.getContext());
            sections.setChannel(getAdapter().getChannel());
            list.setAdapter(sections);
        }
        // A fresh list is built on each bind and passed to setList in the channels' order; e.g.
        // two SyChannelBeans give two sections, each holding its own news beans.
        List<ChannelHeaderData> data = new ArrayList<>();
        for (Object channel : item.getItemData()) {
            TopNewsInfo.SyChannelBean bean = (TopNewsInfo.SyChannelBean) channel;
            data.add(new ChannelHeaderData(sections.getTopNewsType(bean.getStyle()), bean.getNewsItemBeans()));
        }
        sections.setList(data);
    }
}
