/*
 * Channel detail and schedule parameters: the common map plus a channelId.
 */
package com.dravator.basic.dao.model.params.rft;

import com.dravator.basic.dao.model.params.BaseParam;

import java.util.HashMap;

/**
 * 频道参数（详情、节目单）
 */
public class RTFLiveInfoParams extends BaseParam {

    private String channelId;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public HashMap<String, String> getMapNotNull() {
        HashMap<String, String> map = getMap();
        // Skipped when null, so a request without a channel carries only the common keys:
        // timestamp, platform and possibly userId.
        if (channelId != null) {
            map.put("channelId", channelId);
        }
        return map;
    }
}
