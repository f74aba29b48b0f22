/*
 * ARouter provider contract for mini-apps: initialise, read an app's config as a JSONObject, check
 * by app id whether an app is installed, and open an app or a page by path. The callback form of
 * openUniApp reports back through an Integer plus an Object.
 */
package com.dravator.basic.common.service;

import android.content.Context;

import kotlin.Unit;

import com.alibaba.android.arouter.facade.template.IProvider;

import org.json.JSONObject;

import kotlin.jvm.functions.Function2;

public interface UniService extends IProvider {
    /**
     * 初始化UNI小程序
     */
    void initUniApp();

    
    /**
     * 获取UNI小程序配置信息
     */
    JSONObject getUniAppConfig(String appid);

    
    /**
     * 打开UNI小程序
     */
    void openUniApp(Context context, String appId, String path, Function2<? super Integer, Object, Unit> callBack);

    boolean isUniAppInstalled(String appId);
    
    void openUniAppPage(Context context, String appId, String path);
}
