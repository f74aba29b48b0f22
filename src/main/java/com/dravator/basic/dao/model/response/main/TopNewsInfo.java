/*
 * Home-page headline configuration: which channels supply headlines, how many items to take from
 * each, and where the block sits. Each SyChannelBean names a channel by code and id and gives a
 * display style. Its news list is the only field with a setter, so a caller can attach the loaded
 * headlines to the configuration entry they belong to.
 */
package com.dravator.basic.dao.model.response.main;

import com.dravator.basic.dao.model.response.news.NewsItemBean;

import java.util.List;

/**
 * 首页要闻配置
 */
public class TopNewsInfo {

    private List<SyChannelBean> syChannel;
    /**
     * 每个频道取前几条；不大于 0 时取置顶的
     */
    private int syNewsNumber;
    /**
     * "1"：放在顶部头部
     */
    private String syPosition;

    public List<SyChannelBean> getSyChannel() {
        return syChannel;
    }

    public int getSyNewsNumber() {
        return syNewsNumber;
    }

    /**
     * This is a String, not an int, so compare it with the text "1".
     */
    public String getSyPosition() {
        return syPosition;
    }

    public static class SyChannelBean {

        private String channelCode;
        private String channelId;
        /**
         * 要闻样式 1-10
         */
        private int style;
        private List<NewsItemBean> newsItemBeans;

        public String getChannelCode() {
            return channelCode;
        }

        public String getChannelId() {
            return channelId;
        }

        public int getStyle() {
            return style;
        }

        public List<NewsItemBean> getNewsItemBeans() {
            return newsItemBeans;
        }

        public void setNewsItemBeans(List<NewsItemBean> newsItemBeans) {
            this.newsItemBeans = newsItemBeans;
        }
    }
}
