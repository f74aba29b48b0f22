/*
 * Unrounded dp-to-pixel conversions and the screen width.
 */
package com.dravator.basic.common.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * 尺寸换算
 */
public class DimenUtils {

    /**
     * Uses the system metrics; the Context overload uses that context's resources, which can
     * differ under a changed configuration.
     */
    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        // Width in pixels for the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
