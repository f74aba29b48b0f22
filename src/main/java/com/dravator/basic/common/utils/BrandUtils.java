/*
 * Site checks for five brands; each returns false unconditionally, whatever the build or
 * configuration.
 */
package com.dravator.basic.common.utils;

/**
 * 站点判断：本应用不属于这些站点
 */
public class BrandUtils {

    public static boolean isBH() {
        return false;
    }

    public static boolean isPZH() {
        return false;
    }

    public static boolean isSJ() {
        return false;
    }

    public static boolean isDG() {
        return false;
    }

    public static boolean isMAS() {
        return false;
    }
}
