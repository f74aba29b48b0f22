/*
 * User home page response: BaseResponse status plus the page data in obj, which getObj returns as
 * is.
 */
package com.dravator.basic.dao.model.response.strait;

import com.dravator.basic.common.base.BaseResponse;

/**
 * 用户主页接口返回，数据在 obj
 */
public class UserPageResult extends BaseResponse {

    private UserPageData obj;

    public UserPageData getObj() {
        return obj;
    }
}
