/*
 * Application base that publishes the running instance through a static accessor and exposes the
 * round-image setting.
 */
package com.dravator.basic.common.base;

import com.dravator.basic.dao.utils.AppFeatureConfig;

import android.app.Application;

/**
 * 应用基类，保存运行中的 Application
 */
public class BaseApplication extends Application {

    /**
     * Null until onCreate runs, so static helpers that reach it before then get null.
     */
    private static BaseApplication instance;

    public static BaseApplication instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * 列表图片用圆角（站点配置 roundImg）
     */
    public boolean isRoundImg() {
        return AppFeatureConfig.isRoundImg();
    }
}
