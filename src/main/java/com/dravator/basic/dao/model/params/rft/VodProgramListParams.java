/*
 * Paged VOD program list parameters, with a getter and setter for each field.
 */
package com.dravator.basic.dao.model.params.rft;

import com.dravator.basic.dao.model.params.BaseParam;

import java.util.HashMap;

/**
 * 点播节目列表参数
 */
public class VodProgramListParams extends BaseParam {

    private String programId;
    private int pageNum;
    private int pageSize;

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * 公共参数加上本类不为空的参数
     */
    public HashMap<String, String> getMapNotNull() {
        HashMap<String, String> map = getMap();
        // programId is put only when set, while pageNum and pageSize are always put. With pageNum
        // 1 and pageSize 10, the map gains "1" and "10" beside the common keys.
        if (programId != null) {
            map.put("programId", programId);
        }
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        return map;
    }
}
