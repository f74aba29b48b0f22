/*
 * Immutable event holding one user-info reference, stored as given; receivers must handle null.
 */
package com.dravator.basic.dao.model.events;

import com.dravator.basic.dao.model.response.user.UserInfoBean;

/**
 * 登录状态变化：登录成功时带用户信息，注销时为 null
 */
public class LoginSuccessEvent {

    private final UserInfoBean userInfo;

    public LoginSuccessEvent(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }
}
