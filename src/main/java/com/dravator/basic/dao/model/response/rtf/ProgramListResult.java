/*
 * Response holding one channel's schedule as a list of EPGBean programmes.
 */
package com.dravator.basic.dao.model.response.rtf;

import com.dravator.basic.common.base.BaseResponse;

import java.util.List;

/**
 * 频道节目单
 */
public class ProgramListResult extends BaseResponse {

    private List<EPGBean> list;

    public List<EPGBean> getList() {
        return list;
    }
}
