/*
 * An activity with a title, an end time and a page URL, plus getDaysLeft, which turns the end time
 * into whole days remaining.
 */
package com.dravator.basic.dao.model.response.news;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 一个活动：标题、结束时间（yyyy-MM-dd HH:mm:ss）、活动页
 */
public class ActivityCountdownBean {

    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private String title;
    private String endTime;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 离结束还有几天（不足一天为 0），已结束为 -1
     */
    public long getDaysLeft(long now) {
        try {
            // Whole days come from integer division: 2.5 days left gives 2, and anything under a
            // day gives 0. An end that has passed, or an end time that fails to parse, gives -1. A
            // new formatter is built on each call.
            long end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(endTime).getTime();
            return end < now ? -1 : (end - now) / DAY;
        } catch (ParseException e) {
            return -1;
        }
    }
}
