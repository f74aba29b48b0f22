/*
 * Speech-recognition credentials: an app key, an access token and its lifetime.
 */
package com.dravator.basic.dao.model.response.config;

import com.dravator.basic.common.base.BaseResponse;

/**
 * 语音识别访问令牌；expireTime 为有效秒数
 */
public class SpeechData extends BaseResponse {

    private String appKey;
    private String token;
    /**
     * The lifetime is in seconds, so multiply it by 1000 before comparing it with a millisecond
     * clock.
     */
    private long expireTime;

    public String getAppKey() {
        return appKey;
    }

    public String getToken() {
        return token;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
