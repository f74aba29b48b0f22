/*
 * Read-only carousel slide inside a style card: its caption, image address and target link.
 * StyleCardBean holds these in carouselList.
 */
package com.dravator.basic.dao.model.response.news;

/**
 * 样式卡片中的图片轮播项
 */
public class PhotoCarouselCardBean {

    private String title;
    private String picUrl;
    /**
     * 点击打开的链接
     */
    private String url;

    public String getTitle() {
        return title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getUrl() {
        return url;
    }
}
