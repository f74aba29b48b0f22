/*
 * Static access to the running Application and to the app's version name.
 */
package com.dravator.basic.common.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.dravator.basic.common.base.BaseApplication;

/**
 * 应用信息
 */
public class AppInfoUtils {

    /**
     * Returns null before BaseApplication.onCreate has run.
     */
    public static Application getApp() {
        return BaseApplication.instance();
    }

    /**
     * versionName，取不到时为 ""
     */
    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
