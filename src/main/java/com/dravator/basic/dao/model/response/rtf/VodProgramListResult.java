/*
 * On-demand programme list response. setList lets a caller replace the whole list of
 * VodProgramBean entries.
 */
package com.dravator.basic.dao.model.response.rtf;

import com.dravator.basic.common.base.BaseResponse;

import java.util.List;

/**
 * 点播节目列表
 */
public class VodProgramListResult extends BaseResponse {

    private List<VodProgramBean> list;

    public List<VodProgramBean> getList() {
        return list;
    }

    public void setList(List<VodProgramBean> list) {
        this.list = list;
    }
}
