/*
 * Feed advert data: a label, a list of images with their aspect ratios, a cover path and a video
 * URL. Every field is read-only, with getters only.
 */
package com.dravator.basic.dao.model.response.advert;

import java.util.List;

/**
 * 信息流广告
 */
public class AdvertBean {

    private String label;
    private List<AdvertFileBean> picList;
    private String coverPath;
    private String videoUrl;

    public String getLabel() {
        return label;
    }

    public List<AdvertFileBean> getPicList() {
        return picList;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
