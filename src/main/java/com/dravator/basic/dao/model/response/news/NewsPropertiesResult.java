/*
 * Response with the counts for a set of content items. Each entry identifies its item by beanId.
 */
package com.dravator.basic.dao.model.response.news;

import com.dravator.basic.common.base.BaseResponse;

import java.util.List;

/**
 * 一组内容的计数（阅读、点赞）
 */
public class NewsPropertiesResult extends BaseResponse {

    private List<NewsPropertiesBean> list;

    public List<NewsPropertiesBean> getList() {
        return list;
    }
}
