/*
 * A single refresh() call through which a page is told to reload its content.
 */
package com.dravator.basic.core.base;

/**
 * 可刷新的页面：首页下拉刷新时，当前频道页跟着刷新
 */
public interface Refreshable {

    void refresh();
}
