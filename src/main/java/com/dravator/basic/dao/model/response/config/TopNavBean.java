/*
 * Top navigation: an ordered list of tools, returned as a concrete ArrayList.
 */
package com.dravator.basic.dao.model.response.config;

import java.util.ArrayList;

/**
 * 顶部导航
 */
public class TopNavBean {

    private ArrayList<NavListBean> navList;

    public ArrayList<NavListBean> getNavList() {
        return navList;
    }
}
