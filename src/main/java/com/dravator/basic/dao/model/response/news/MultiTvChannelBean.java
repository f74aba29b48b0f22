/*
 * One channel in a multi-channel TV card: a nested ChannelInfo that holds only the title, and the
 * channel's news items. StyleCardBean keeps a list of these.
 */
package com.dravator.basic.dao.model.response.news;

import java.util.List;

/**
 * 多频道电视卡片中的一个频道与它的新闻
 */
public class MultiTvChannelBean {

    private ChannelInfo channelInfo;
    private List<NewsItemBean> newsItemBeanList;

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public List<NewsItemBean> getNewsItemBeanList() {
        return newsItemBeanList;
    }

    public static class ChannelInfo {

        private String title;

        public String getTitle() {
            return title;
        }
    }
}
