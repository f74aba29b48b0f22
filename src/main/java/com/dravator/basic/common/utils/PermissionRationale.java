/*
 * Mutable holder for the text shown to the user before a permission request; message is null until
 * set.
 */
package com.dravator.basic.common.utils;

/**
 * 请求权限前向用户说明的文字
 */
public class PermissionRationale {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
