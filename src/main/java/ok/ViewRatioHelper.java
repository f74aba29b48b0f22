/*
 * Sizes a view from a "w:h" ratio string. It sets the layout width, either the screen width minus
 * the margins or the view's current width, and derives the height from the ratio.
 */
package ok;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dravator.basic.common.utils.DimenUtils;

/**
 * 按宽高比设置 View 的高度
 */
public class ViewRatioHelper {

    /**
     * 宽度为屏幕宽度减去边距
     */
    public static final int MODE_SCREEN_WIDTH = 1;

    private static final ViewRatioHelper INSTANCE = new ViewRatioHelper();

    public static ViewRatioHelper getInstance() {
        return INSTANCE;
    }

    /**
     * @param ratio    "w:h"
     * @param marginDp 左右边距之和（dp）；其他 mode 用 View 当前的宽度
     */
    public void setViewRatio(Context context, View view, int mode, String ratio, float marginDp) {
        // The ratio must have numbers on both sides of a colon; otherwise the indexing or float
        // parsing below throws.
        String[] parts = ratio.split(":");
        int width = mode == MODE_SCREEN_WIDTH
                ? DimenUtils.getScreenWidth(context) - (int) DimenUtils.dpToPx(context, marginDp)
                : view.getWidth();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = width;
        // Height is width times h over w, truncated: a 1080px width with "16:9" gives 1080 * 9 /
        // 16 = 607.5, stored as 607.
        lp.height = (int) (width * Float.parseFloat(parts[1]) / Float.parseFloat(parts[0]));
        view.setLayoutParams(lp);
    }

    public void setImageRatio(Context context, ImageView imageView, int mode, String ratio, int marginDp) {
        // The int margin widens to float; an ImageView gets no special handling.
        setViewRatio(context, imageView, mode, ratio, marginDp);
    }
}
