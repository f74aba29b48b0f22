/*
 * Paged channel activity parameters, set through setters only and read back only as a map.
 */
package com.dravator.basic.dao.model.params.rft;

import com.dravator.basic.dao.model.params.BaseParam;

import java.util.HashMap;

/**
 * 频道活动列表参数
 */
public class RftActivityParams extends BaseParam {

    private String channelId;
    private int pageNum;
    private int pageSize;
    private long currentTimeMillis;

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setCurrentTimeMillis(long currentTimeMillis) {
        this.currentTimeMillis = currentTimeMillis;
    }

    public HashMap<String, String> getMapNotNull() {
        HashMap<String, String> map = getMap();
        // channelId is optional, but the three numbers are always put; unset ones go as "0".
        if (channelId != null) {
            map.put("channelId", channelId);
        }
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        // The time is sent as given, not read from the clock here. For example,
        // setCurrentTimeMillis(1000) sends "1000", separate from BaseParam's own timestamp.
        map.put("currentTimeMillis", String.valueOf(currentTimeMillis));
        return map;
    }
}
