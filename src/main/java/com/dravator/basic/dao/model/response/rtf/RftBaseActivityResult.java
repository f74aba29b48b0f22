/*
 * Response holding a channel's activities, each one an RftActivityListResult.
 */
package com.dravator.basic.dao.model.response.rtf;

import com.dravator.basic.common.base.BaseResponse;

import java.util.List;

/**
 * 频道活动列表
 */
public class RftBaseActivityResult extends BaseResponse {

    private List<RftActivityListResult> list;

    public List<RftActivityListResult> getList() {
        return list;
    }
}
