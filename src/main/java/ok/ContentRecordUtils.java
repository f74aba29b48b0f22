/*
 * Keeps a most-recent-first list of viewed content as "type:id" entries, joined by commas into one
 * SharedPreferences string under the same key as the file name.
 */
package ok;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravator.basic.common.base.BaseApplication;
import com.dravator.basic.dao.model.response.news.NewsItemBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 浏览历史：最近看过的内容（类型:id），新的在前，最多 50 条
 */
public class ContentRecordUtils {

    private static final String KEY = "content_record";
    private static final int MAX = 50;

    public static void record(NewsItemBean item) {
        SharedPreferences prefs = BaseApplication.instance().getSharedPreferences(KEY, Context.MODE_PRIVATE);
        String entry = item.getContentType() + ":" + item.getId();
        // An empty store splits into a single empty string, which the next line removes.
        List<String> records = new ArrayList<>(Arrays.asList(prefs.getString(KEY, "").split(",")));
        records.remove("");
        // Because entries stay unique, removing the old copy moves an item viewed again to the
        // front instead of duplicating it.
        records.remove(entry);
        records.add(0, entry);
        // Keeps at most MAX entries: with 50 stored and a new one added, the list of 51 is cut to
        // 50 and the oldest entry drops off.
        prefs.edit().putString(KEY, String.join(",", records.subList(0, Math.min(MAX, records.size())))).apply();
    }
}
