/*
 * One top-navigation tool, identified by its toolType, with an icon and a target URL.
 */
package com.dravator.basic.dao.model.response.config;

/**
 * 顶部导航的一个工具（toolType：search、logo、weather、addChannel ...）
 */
public class NavListBean {

    private String toolType;
    private String icon;
    /**
     * 点击打开的网页（如搜索页）
     */
    private String url;

    /**
     * Leaves every field null.
     */
    public NavListBean() {
    }

    /**
     * Sets only the type. icon and url stay null, and icon can be filled later through setIcon.
     */
    public NavListBean(String toolType) {
        this.toolType = toolType;
    }

    public String getToolType() {
        return toolType;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }
}
