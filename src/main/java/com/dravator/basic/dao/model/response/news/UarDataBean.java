/*
 * Read-only UAR content detail: its id, title and source name.
 */
package com.dravator.basic.dao.model.response.news;

/**
 * UAR 内容
 */
public class UarDataBean {

    private String id;
    private String title;
    private String sourceName;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSourceName() {
        return sourceName;
    }
}
