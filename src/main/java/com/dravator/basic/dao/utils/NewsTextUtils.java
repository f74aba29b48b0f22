package com.dravator.basic.dao.utils;

import android.widget.TextView;

/**
 * 新闻标题的样式
 */
public class NewsTextUtils {

    /**
     * 读过的条目用已读的颜色；应用还不记录阅读，条目都按未读显示
     */
    public static void applyReadStyle(TextView textView, String id) {
    }
}
