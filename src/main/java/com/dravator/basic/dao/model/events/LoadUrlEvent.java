/*
 * Immutable event carrying a single URL string, stored as passed without checks.
 */
package com.dravator.basic.dao.model.events;

/**
 * 网页在下次可见时加载的地址（需登录）
 */
public class LoadUrlEvent {

    private final String url;

    public LoadUrlEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
