/*
 * One group of services, holding only its ServiceBean list, which may be null.
 */
package com.dravator.basic.dao.model.response.user;

import java.util.List;

/**
 * 一组服务
 */
public class ServiceGroupBean {

    private List<ServiceBean> serviceList;

    public List<ServiceBean> getServiceList() {
        return serviceList;
    }
}
