/*
 * Response wrapping the list of activities, each of which computes its own remaining days.
 */
package com.dravator.basic.dao.model.response.news;

import com.dravator.basic.common.base.BaseResponse;

import java.util.List;

/**
 * 活动倒计时
 */
public class ActivityCountdownResult extends BaseResponse {

    private List<ActivityCountdownBean> list;

    public List<ActivityCountdownBean> getList() {
        return list;
    }
}
