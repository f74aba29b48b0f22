/*
 * Paged list parameters for a channel's highlight programs, with a type drawn from the 1-or-2 set
 * noted on the field.
 */
package com.dravator.basic.dao.model.params.rft;

import com.dravator.basic.dao.model.params.BaseParam;

import java.util.HashMap;

/**
 * 频道精彩节目列表参数
 */
public class RftVodListParams extends BaseParam {

    private String channelId;
    /** 1 电视，2 广播 */
    private int type;
    private int pageNum;
    private int pageSize;

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public HashMap<String, String> getMapNotNull() {
        HashMap<String, String> map = getMap();
        // Only channelId may be left out. Type and the page numbers are always sent, as "0" when
        // never set.
        if (channelId != null) {
            map.put("channelId", channelId);
        }
        map.put("type", String.valueOf(type));
        // pageNum is passed as given; no base of 0 or 1 is applied here.
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        return map;
    }
}
