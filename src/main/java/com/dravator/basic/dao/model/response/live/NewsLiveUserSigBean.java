package com.dravator.basic.dao.model.response.live;

import com.dravator.basic.common.base.BaseResponse;

/**
 * 聊天室登录签名（聊天室未接入，只作类型）
 */
public class NewsLiveUserSigBean extends BaseResponse {
}
