/*
 * One channel activity with its title, cover image and page URL. It is an element of
 * RftBaseActivityResult's list, not a response itself.
 */
package com.dravator.basic.dao.model.response.rtf;

/**
 * 频道活动
 */
public class RftActivityListResult {

    private String title;
    private String cover;
    private String activityUrl;

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getActivityUrl() {
        return activityUrl;
    }
}
