/*
 * Response carrying a single on-demand programme or clip in obj.
 */
package com.dravator.basic.dao.model.response.rtf;

import com.dravator.basic.common.base.BaseResponse;

/**
 * 一条点播节目或片段
 */
public class VodProgramDetailResult extends BaseResponse {

    private VodProgramBean obj;

    public VodProgramBean getObj() {
        return obj;
    }
}
