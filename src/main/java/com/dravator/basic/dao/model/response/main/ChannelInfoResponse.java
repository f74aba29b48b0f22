/*
 * Channel info response with the channel's display name and its icon in thumb, both read-only.
 */
package com.dravator.basic.dao.model.response.main;

import com.dravator.basic.common.base.BaseResponse;

/**
 * 频道信息：名称与图标
 */
public class ChannelInfoResponse extends BaseResponse {

    private String name;
    private String thumb;

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }
}
