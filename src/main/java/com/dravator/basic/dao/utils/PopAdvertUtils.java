package com.dravator.basic.dao.utils;

import com.dravator.basic.dao.model.response.news.PopDataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 各频道的悬浮广告与弹窗广告（内存中），由加载它们的页面填入
 */
public class PopAdvertUtils {

    /**
     * Keeps floating adverts and popup adverts per channel id in two in-memory maps behind the
     * single instance from getInstance. Pages write with the setters and read with the getters.
     * Every accessor is synchronized on that instance, so calls from different threads run one at
     * a time.
     */
    private static final PopAdvertUtils INSTANCE = new PopAdvertUtils();

    private final Map<String, List<PopDataBean>> floatData = new HashMap<>();
    private final Map<String, PopDataBean> popData = new HashMap<>();

    public static PopAdvertUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Stores the caller's list object as given and replaces any earlier list for the channel. A
     * null list reads back as empty.
     */
    public synchronized void setFloatDataList(String channelId, List<PopDataBean> list) {
        floatData.put(channelId, list);
    }

    /**
     * 频道的悬浮广告，没有时为空列表
     */
    public synchronized List<PopDataBean> getFloatDataList(String channelId) {
        List<PopDataBean> list = floatData.get(channelId);
        // Returns a new copy, so changing the result leaves the stored list as it was.
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public synchronized void setPopData(String channelId, PopDataBean bean) {
        popData.put(channelId, bean);
    }

    /**
     * Null when no popup was set for the channel.
     */
    public synchronized PopDataBean getPopData(String channelId) {
        return popData.get(channelId);
    }
}
