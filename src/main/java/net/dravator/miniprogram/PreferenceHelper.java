/*
 * Keeps one static default SharedPreferences, created from the first context passed in, and writes
 * single values through apply, which updates memory at once and saves to disk in the background.
 */
package net.dravator.miniprogram;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public abstract class PreferenceHelper {
    /**
     * Once set, later contexts are ignored; every writer calls initPrefs first while it is null.
     */
    public static SharedPreferences prefs;

    public static void initPrefs(Context context) {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    public static void putTrue(Context context, String key) {
        if (prefs == null) {
            initPrefs(context);
        }
        prefs.edit().putBoolean(key, true).apply();
    }

    public static void putLong(Context context, String key, long val) {
        if (prefs == null) {
            initPrefs(context);
        }
        prefs.edit().putLong(key, val).apply();
    }

    public static void putString(Context context, String key, String val) {
        if (prefs == null) {
            initPrefs(context);
        }
        prefs.edit().putString(key, val).apply();
    }
}
