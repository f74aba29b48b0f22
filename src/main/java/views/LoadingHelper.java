/*
 * Shows or hides a view; hiding uses GONE, so the view also frees its layout space.
 */
package views;

import android.view.View;

/**
 * 显示或隐藏 View
 */
public class LoadingHelper {

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }
}
