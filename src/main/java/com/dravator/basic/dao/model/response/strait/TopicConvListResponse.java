/*
 * One page of topics: the BaseResponse status plus TopicData entries in list, returned by getList
 * unchanged and possibly null.
 */
package com.dravator.basic.dao.model.response.strait;

import com.dravator.basic.common.base.BaseResponse;

import java.util.List;

/**
 * 话题列表（分页）
 */
public class TopicConvListResponse extends BaseResponse {

    private List<TopicData> list;

    public List<TopicData> getList() {
        return list;
    }
}
