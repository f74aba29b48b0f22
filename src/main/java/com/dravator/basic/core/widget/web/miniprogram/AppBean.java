/*
 * Holds a mini program's details as read from server JSON: code, name, icon, introduction,
 * navigation and capsule style, background colour and sharing data. It has only getters, so values
 * arrive through deserialization. Absent strings read as null and absent numbers as 0.
 */
package com.dravator.basic.core.widget.web.miniprogram;

/**
 * 小程序信息：导航栏、胶囊样式与分享所需的字段（服务端 JSON）
 */
public class AppBean {

    private String code;
    private String appName;
    private String icon;
    private String introduction;
    /** 1 显示导航栏，0 隐藏标题 */
    private int showNav;
    /** 胶囊样式：2 白色，3 通用，其他黑色 */
    private int capsuleStyle;
    private String bgColor;
    /** 分享摘要 */
    private String shareInfo;
    private String shareUrl;

    public String getCode() {
        return code;
    }

    public String getAppName() {
        return appName;
    }

    public String getIcon() {
        return icon;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getShowNav() {
        return showNav;
    }

    public int getCapsuleStyle() {
        return capsuleStyle;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getShareInfo() {
        return shareInfo;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
