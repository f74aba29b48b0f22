/*
 * Read and praise counts for one piece of content, tied back to the requested item by beanId.
 */
package com.dravator.basic.dao.model.response.news;

/**
 * 一条内容的计数；beanId 为请求时的内容 id
 */
public class NewsPropertiesBean {

    private String beanId;
    private int readCount;
    private int praiseCount;

    public String getBeanId() {
        return beanId;
    }

    public int getReadCount() {
        return readCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }
}
