/*
 * One bottom-navigation entry: its name, route and nested top navigation, plus a channel code and
 * a web URL that only some routes use.
 */
package com.dravator.basic.dao.model.response.config;

/**
 * 底部导航的一项：名称、页面路由与顶部导航
 */
public class FootListBean {

    private String name;
    private String route;
    /**
     * Holds the top-navigation tools that go with this entry.
     */
    private TopNavBean topNav;
    /**
     * 首页频道标签所属的频道编码
     */
    private String channelCode;
    /**
     * 网页导航项（route 为 /main/UrlFragment）的地址
     */
    private String url;

    public String getName() {
        return name;
    }

    public String getRoute() {
        return route;
    }

    public TopNavBean getTopNav() {
        return topNav;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getUrl() {
        return url;
    }
}
