/*
 * Writes a boolean into the app's default SharedPreferences; apply() updates memory at once and
 * writes to disk in the background, so no failure is reported to the caller.
 */
package com.dravator.basic.common.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 默认 SharedPreferences 的读写
 */
public class SharedPrefsUtils {

    @SuppressWarnings("deprecation")
    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
