package com.dravator.basic.dao.model.response.config;

/**
 * 底部导航的一项：名称、页面路由与顶部导航
 */
public class FootListBean {

    private String name;
    private String route;
    private TopNavBean topNav;

    public String getName() {
        return name;
    }

    public String getRoute() {
        return route;
    }

    public TopNavBean getTopNav() {
        return topNav;
    }
}
