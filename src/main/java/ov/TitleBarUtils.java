/*
 * Sets the home title bar's background colour by passing the colour straight to CustomTitleBar.
 */
package ov;

import com.dravator.basic.main.widget.CustomTitleBar;

/**
 * 首页标题栏样式
 */
public class TitleBarUtils {

    public static void setBackgroundColor(CustomTitleBar titleBar, int color) {
        titleBar.setBackgroundColor(color);
    }
}
