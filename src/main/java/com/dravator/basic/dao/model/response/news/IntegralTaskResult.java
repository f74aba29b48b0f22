/*
 * Response listing the points tasks, each pairing a task code with its limit value.
 */
package com.dravator.basic.dao.model.response.news;

import com.dravator.basic.common.base.BaseResponse;

import java.util.List;

public class IntegralTaskResult extends BaseResponse {

    private List<IntegralTaskBean> list;

    public List<IntegralTaskBean> getList() {
        return list;
    }
}
