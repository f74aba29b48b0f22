/*
 * Points task: its code and a single limit whose meaning depends on that code.
 */
package com.dravator.basic.dao.model.response.news;

/**
 * 积分任务：limitValue 对 comment 为评论最少字数，对阅读类任务为延时秒数
 */
public class IntegralTaskBean {

    private String code;
    private int limitValue;

    public String getCode() {
        return code;
    }

    public int getLimitValue() {
        return limitValue;
    }
}
