/*
 * Sets the activity window to resize its layout when the soft keyboard is shown.
 */
package helper;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 网页页面的窗口：软键盘弹出时调整布局
 */
public class WindowHelper {

    public static void setup(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
