/*
 * Channel detail response with the same fields as RTFLiveBean apart from title and createtime, all
 * read-only. There is no isOpenRecord here, so recordSwitch comes back raw and callers must test
 * it for 1 themselves. type and isBroadcastImg follow the meanings noted on RTFLiveBean.
 */
package com.dravator.basic.dao.model.response.rtf;

import com.dravator.basic.common.base.BaseResponse;

/**
 * 频道详情
 */
public class RTFLiveInfoResult extends BaseResponse {

    private String id;
    private String channelName;
    private String url;
    private String shareUrl;
    private String coverImg;
    private int type;
    private int recordSwitch;
    private int isBroadcastImg;

    public String getId() {
        return id;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getUrl() {
        return url;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public int getType() {
        return type;
    }

    public int getRecordSwitch() {
        return recordSwitch;
    }

    public int getIsBroadcastImg() {
        return isBroadcastImg;
    }
}
