/*
 * Response type that extends the base response with a read-only list of ChannelBean entries.
 */
package com.dravator.basic.dao.model.response;

import com.dravator.basic.common.base.BaseResponse;

import java.util.List;

/**
 * 频道列表
 */
public class ChannelListResult extends BaseResponse {

    private List<ChannelBean> list;

    public List<ChannelBean> getList() {
        return list;
    }
}
