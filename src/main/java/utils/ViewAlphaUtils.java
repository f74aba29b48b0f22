/*
 * Sets a view's opacity after clamping the value.
 */
package utils;

import android.view.View;

/**
 * View 透明度
 */
public class ViewAlphaUtils {

    /**
     * alpha 限制在 0..1
     */
    public static void setAlpha(View view, float alpha) {
        // Example: 1.5 becomes 1 and -0.2 becomes 0.
        view.setAlpha(Math.max(0f, Math.min(1f, alpha)));
    }
}
