/*
 * Paged channel-content parameters, added to the common map by overriding getMap.
 */
package com.dravator.basic.dao.model.params.news;

import com.dravator.basic.dao.model.params.BaseParam;

import java.util.HashMap;

/**
 * 频道内容分页参数
 */
public class NewsContentListParams extends BaseParam {

    private String channelId;
    private int pageNum;
    private int pageSize;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public HashMap<String, String> getMap() {
        HashMap<String, String> map = super.getMap();
        // channelId is put even when it is null, unlike the paging numbers, which are always
        // strings.
        map.put("channelId", channelId);
        // Numbers are sent as decimal strings. Unset ones go as "0", so pageNum and pageSize are
        // both "0" if their setters were never called.
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        return map;
    }
}
