/*
 * The logged-in user: id, phone, integral balance, whether integral is open, and the attached
 * token info. Only the integral balance has a setter, so it can be updated locally without
 * reloading the user.
 */
package com.dravator.basic.dao.model.response.user;

/**
 * 登录用户
 */
public class UserInfoBean {

    private String userId;
    private String phone;
    private int integral;
    /**
     * 服务端是否为该用户开启积分
     */
    private boolean integralOpen;
    /**
     * Nested credential; getTokenInfo returns it unchanged and it may be null.
     */
    private TokenInfoBean tokenInfo;

    public String getUserId() {
        return userId;
    }

    public String getPhone() {
        return phone;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public boolean isIntegralOpen() {
        return integralOpen;
    }

    public TokenInfoBean getTokenInfo() {
        return tokenInfo;
    }
}
