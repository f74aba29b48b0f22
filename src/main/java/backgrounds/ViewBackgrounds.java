/*
 * Static helper that sets a drawable or color resource as a view's background.
 */
package backgrounds;

import android.view.View;

/**
 * 设置 View 的背景资源
 */
public class ViewBackgrounds {

    public static void setBackgroundRes(View view, int res) {
        view.setBackgroundResource(res);
    }
}
