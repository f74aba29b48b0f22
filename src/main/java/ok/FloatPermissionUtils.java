/*
 * Reports whether the app may draw overlay windows, using Settings.canDrawOverlays, which needs
 * API level 23 or later.
 */
package ok;

import android.content.Context;
import android.provider.Settings;

/**
 * 悬浮窗权限
 */
public class FloatPermissionUtils {

    public static boolean checkPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
