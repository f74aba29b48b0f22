/*
 * One advert image: its URL and its width-to-height ratio string, both read-only.
 */
package com.dravator.basic.dao.model.response.advert;

/**
 * 广告图片
 */
public class AdvertFileBean {

    private String url;
    /**
     * 宽高比 "w:h"
     */
    private String ratio;

    public String getUrl() {
        return url;
    }

    public String getRatio() {
        return ratio;
    }
}
