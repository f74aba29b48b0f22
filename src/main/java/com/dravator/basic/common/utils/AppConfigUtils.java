/*
 * Pass-through accessors to AppFeatureConfig for the leader card's display style and whether its
 * more option is enabled.
 */
package com.dravator.basic.common.utils;

import com.dravator.basic.dao.utils.AppFeatureConfig;

/**
 * 应用配置中领导卡片的设置
 */
public class AppConfigUtils {

    /**
     * 1：图片样式
     */
    public static int getLeaderCardStyle() {
        return AppFeatureConfig.getLeaderCardStyle();
    }

    public static boolean isLeaderMoreEnabled() {
        return AppFeatureConfig.isLeaderMoreEnabled();
    }
}
