/*
 * Holds one eagerly created, process-wide theme object whose values are fixed in code: a red theme
 * color, a ThemeConfig with list style 1, and false for every theme and visibility switch. Only
 * the top-news pair reads live values, taken from AppFeatureConfig. Callers fetch it through
 * getInstance and then read getters; nothing here changes state.
 */
package com.dravator.basic.dao.appConfig;

import android.app.Activity;

import com.dravator.basic.dao.model.response.main.TopNewsInfo;
import com.dravator.basic.dao.utils.AppFeatureConfig;

/**
 * 站点的主题与样式设置（默认值：红色主题、列表样式 1、各开关关闭）
 */
public class AppThemeInstance {

    /**
     * Built at class load, so getInstance never returns null and needs no locking.
     */
    private static final AppThemeInstance INSTANCE = new AppThemeInstance();

    private final ThemeConfig themeConfig = new ThemeConfig();
    private final int themeColor = 0xFFE6322D;

    public static AppThemeInstance getInstance() {
        return INSTANCE;
    }

    public ThemeConfig getThemeConfig() {
        return themeConfig;
    }

    public int getThemeColor() {
        return themeColor;
    }

    /**
     * 轮播背景色，默认为主题色
     */
    public String getCarouselColor() {
        // Masks off the alpha byte and prints six uppercase hex digits, so 0xFFE6322D becomes
        // "#E6322D".
        return String.format("#%06X", themeColor & 0xFFFFFF);
    }

    public boolean isWhiteTheme() {
        return false;
    }

    public boolean isDarkMode() {
        return false;
    }

    public boolean isBlueTheme() {
        return false;
    }

    public boolean isCustomTheme() {
        return false;
    }

    public boolean isRedHeaderTheme() {
        return false;
    }

    /**
     * 首页显示配置的各频道要闻（站点配置 topNewsEnabled、topNewsInfo）
     */
    public boolean isTopNewsEnabled() {
        return AppFeatureConfig.isTopNewsEnabled();
    }

    public TopNewsInfo getTopNewsInfo() {
        TopNewsInfo info = AppFeatureConfig.getTopNewsInfo();
        // Falls back to a new empty TopNewsInfo, so callers need no null check.
        return info != null ? info : new TopNewsInfo();
    }

    /**
     * 服务区只显示"扫一扫"
     */
    public boolean isClientScanOnly(Activity activity) {
        return false;
    }

    public boolean isHideChatRoom(Activity activity) {
        return false;
    }

    public String getLesseeId() {
        return "";
    }

    public static class ThemeConfig {

        /**
         * 1 普通列表，2 卡片列表
         */
        private int listStyle = 1;

        public int getListStyle() {
            return listStyle;
        }
    }
}
