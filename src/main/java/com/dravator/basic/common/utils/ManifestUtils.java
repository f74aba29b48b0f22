/*
 * Reads a string meta-data value declared on the application element of the manifest.
 */
package com.dravator.basic.common.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dravator.basic.common.base.BaseApplication;

/**
 * 读取 AndroidManifest 中 application 的 meta-data
 */
public class ManifestUtils {

    /**
     * @return meta-data 的值，没有时为 null
     */
    public static String getMetaData(String key) {
        try {
            // Needs BaseApplication.onCreate to have run; before then instance() is null.
            BaseApplication app = BaseApplication.instance();
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString returns null for a missing key or for a non-string value such as an
            // integer.
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
