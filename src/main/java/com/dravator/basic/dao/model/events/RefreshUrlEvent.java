/*
 * Immutable event pairing a target Fragment with the URL it should load. Both are plain references
 * set once in the constructor.
 */
package com.dravator.basic.dao.model.events;

import androidx.fragment.app.Fragment;

/**
 * 指定网页页面加载新地址
 */
public class RefreshUrlEvent {

    private final Fragment fragment;
    private final String url;

    public RefreshUrlEvent(Fragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getUrl() {
        return url;
    }
}
