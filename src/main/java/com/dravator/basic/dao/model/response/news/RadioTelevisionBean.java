/*
 * Radio/TV detail of a news item: the channel name and the creation time kept as text, both
 * read-only.
 */
package com.dravator.basic.dao.model.response.news;

/**
 * 广播电视
 */
public class RadioTelevisionBean {

    private String channelName;
    /**
     * yyyy-MM-dd HH:mm:ss
     */
    private String createtime;

    public String getChannelName() {
        return channelName;
    }

    public String getCreatetime() {
        return createtime;
    }
}
