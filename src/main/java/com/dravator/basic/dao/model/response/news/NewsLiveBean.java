/*
 * Live item detail. It carries only a small cover image path, read-only.
 */
package com.dravator.basic.dao.model.response.news;

/**
 * 直播
 */
public class NewsLiveBean {

    private String mCoverImg_s;

    public String getMCoverImg_s() {
        return mCoverImg_s;
    }
}
