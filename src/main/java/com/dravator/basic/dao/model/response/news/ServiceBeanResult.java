/*
 * Service list response. Its ServiceBean entries are the same type that NewsItemBean carries in
 * serviceBean.
 */
package com.dravator.basic.dao.model.response.news;

import com.dravator.basic.common.base.BaseResponse;
import com.dravator.basic.dao.model.response.user.ServiceBean;

import java.util.List;

/**
 * 服务列表
 */
public class ServiceBeanResult extends BaseResponse {

    private List<ServiceBean> list;

    public List<ServiceBean> getList() {
        return list;
    }
}
