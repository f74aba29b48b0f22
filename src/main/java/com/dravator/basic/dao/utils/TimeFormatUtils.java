/*
 * Parses server timestamps in the fixed PATTERN form and reformats them for display. Both
 * formatTime overloads and isThisYear go through parse, which returns null for null or unparsable
 * text. formatTime then hands the input back unchanged and isThisYear answers false. Every call
 * builds its own SimpleDateFormat with Locale.CHINA rather than sharing one, because that class
 * keeps mutable state.
 */
package com.dravator.basic.dao.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化；接口给的时间为 yyyy-MM-dd HH:mm:ss
 */
public class TimeFormatUtils {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String getCurrentTime() {
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date());
    }

    public static boolean isThisYear(String createtime) {
        Date date = parse(createtime);
        if (date == null) {
            return false;
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        // Compares calendar years in the device's default time zone.
        return then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 无法解析时原样返回
     */
    public static String formatTime(String createtime, String pattern) {
        Date date = parse(createtime);
        return date == null ? createtime : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 日期，可带年份与时分
     */
    public static String formatTime(String createtime, boolean showYear, boolean showTime) {
        // For example, showYear false with showTime true builds "MM-dd HH:mm": month and day plus
        // hours and minutes, with no year and no seconds.
        return formatTime(createtime, (showYear ? "yyyy-MM-dd" : "MM-dd") + (showTime ? " HH:mm" : ""));
    }

    private static Date parse(String time) {
        try {
            return time == null ? null : new SimpleDateFormat(PATTERN, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
