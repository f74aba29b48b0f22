/*
 * Static helpers: formatCount abbreviates counts of ten thousand and up, and the other two hand
 * string equality and emptiness checks to TextUtils.
 */
package com.dravator.basic.common.utils;

import android.text.TextUtils;

import java.util.Locale;

/**
 * 数字与字符串的小工具
 */
public class NumberFormatUtils {

    /**
     * 一万以上显示为 "1.2万"
     */
    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // Divides in float and rounds to one decimal, e.g. 12345 becomes "1.2万"; negative counts
        // always take the first branch.
        return String.format(Locale.CHINA, "%.1f万", count / 10000f);
    }

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }
}
