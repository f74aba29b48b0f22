/*
 * Response model that adds to BaseResponse a msg object holding a timestamp and a params string.
 */
package com.dravator.basic.dao.model.others;

import com.dravator.basic.common.base.BaseResponse;

/**
 * 积分商城登录换取结果：msg 为用户唯一标识
 */
public class O2OLoginExchangeResponse extends BaseResponse {

    public Msg msg;

    public static class Msg {
        public String timeStamp;
        public String params;
    }
}
