/*
 * News list response. setList lets a caller replace the whole list of NewsItemBean entries.
 */
package com.dravator.basic.dao.model.response.news;

import com.dravator.basic.common.base.BaseResponse;

import java.util.List;

/**
 * 新闻列表
 */
public class NewsContentResult extends BaseResponse {

    private List<NewsItemBean> list;

    public List<NewsItemBean> getList() {
        return list;
    }

    public void setList(List<NewsItemBean> list) {
        this.list = list;
    }
}
