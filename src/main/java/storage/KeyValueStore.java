/*
 * Reads and writes booleans in one app-wide SharedPreferences file named key_value_store.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravator.basic.common.base.BaseApplication;

/**
 * 应用级的键值存储（SharedPreferences）
 */
public class KeyValueStore {

    private final SharedPreferences prefs = BaseApplication.instance()
            .getSharedPreferences("key_value_store", Context.MODE_PRIVATE);

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply writes to disk asynchronously, but getBoolean sees the new value at once through
        // the in-memory copy.
        prefs.edit().putBoolean(key, value).apply();
    }
}
