/*
 * Login credential: the token string plus its expiry moment, with 0 meaning it never expires.
 */
package com.dravator.basic.dao.model.response.user;

/**
 * 登录凭证
 */
public class TokenInfoBean {

    private String token;
    /**
     * 过期时刻（毫秒）；0 表示不过期
     */
    private long expireTime;

    public String getToken() {
        return token;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
