/*
 * Removes one query parameter with a regular expression, then cuts a single trailing ampersand.
 */
package helper;

import java.util.regex.Pattern;

/**
 * 网址参数工具
 */
public class UrlParamUtils {

    /**
     * 去掉参数 key=value；留下的 "?&"、末尾 "?" 由调用方整理
     */
    public static String removeParam(String url, String key) {
        // The lookbehind keeps the leading ? or &: removing b from "x?a=1&b=2" leaves "x?a=1&",
        // then "x?a=1".
        String result = url.replaceAll("(?<=[?&])" + Pattern.quote(key) + "=[^&#]*&?", "");
        return result.endsWith("&") ? result.substring(0, result.length() - 1) : result;
    }
}
