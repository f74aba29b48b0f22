/*
 * Services response: BaseResponse status plus the list of service groups, each holding its own
 * ServiceBean list.
 */
package com.dravator.basic.dao.model.response.user;

import com.dravator.basic.common.base.BaseResponse;

import java.util.List;

/**
 * 应用的服务，按分组
 */
public class AppServiceResult extends BaseResponse {

    private List<ServiceGroupBean> list;

    public List<ServiceGroupBean> getList() {
        return list;
    }
}
