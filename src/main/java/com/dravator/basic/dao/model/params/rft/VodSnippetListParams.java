/*
 * Paged snippet list parameters for a VOD program, keyed by pid and programId.
 */
package com.dravator.basic.dao.model.params.rft;

import com.dravator.basic.dao.model.params.BaseParam;

import java.util.HashMap;

/**
 * 点播节目的片段列表参数
 */
public class VodSnippetListParams extends BaseParam {

    private int pageNum;
    private int pageSize;
    private String pid;
    private String programId;

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public HashMap<String, String> getMapNotNull() {
        HashMap<String, String> map = getMap();
        // The paging numbers always go in, as "0" when unset.
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        // pid and programId are optional and independent; either, both or neither may be sent.
        if (pid != null) {
            map.put("pid", pid);
        }
        if (programId != null) {
            map.put("programId", programId);
        }
        return map;
    }
}
