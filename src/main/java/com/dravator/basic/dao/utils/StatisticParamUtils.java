/*
 * Builds string maps of statistics parameters for leaders, news items and pages. The leader and
 * news builders start from channelParams, which holds channel_id and channel_name, and then add id
 * and content_type; the news builder also adds url. Page maps carry id, content_type and url but
 * no channel keys. Each call returns a new HashMap.
 */
package com.dravator.basic.dao.utils;

import com.dravator.basic.dao.model.response.main.LeaderBean;
import com.dravator.basic.dao.model.response.news.NewsItemBean;
import com.dravator.module_uar.bean.param.PageInfoBean;

import java.util.HashMap;

/**
 * 统计参数：id、content_type、url（统计服务读取），以及频道
 */
public class StatisticParamUtils {

    /**
     * The one content_type value written for every leader, whatever the leader.
     */
    public static final String TYPE_LEADER = "leader";

    /**
     * @param extra 未使用的附加信息
     */
    public static HashMap<String, String> buildLeaderParams(String channelId, String channelName, Object extra, LeaderBean leader) {
        HashMap<String, String> map = channelParams(channelId, channelName);
        // Leader maps get no url key, unlike news and page maps.
        map.put("id", leader.getId());
        map.put("content_type", TYPE_LEADER);
        return map;
    }

    public static HashMap<String, String> buildNewsParams(String channelId, String channelName, NewsItemBean item) {
        HashMap<String, String> map = channelParams(channelId, channelName);
        map.put("id", item.getId());
        // String.valueOf turns the item's content type into the String value the map holds.
        map.put("content_type", String.valueOf(item.getContentType()));
        map.put("url", item.getUrl());
        return map;
    }

    public static HashMap<String, String> getPageParams(PageInfoBean pageInfo) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", pageInfo.getPageId());
        map.put("content_type", String.valueOf(pageInfo.getPageType()));
        map.put("url", pageInfo.getUrl());
        return map;
    }

    /**
     * A fresh map per call, so the builders can add keys without touching any other result.
     */
    private static HashMap<String, String> channelParams(String channelId, String channelName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("channel_id", channelId);
        map.put("channel_name", channelName);
        return map;
    }
}
