/*
 * Sets a click listener that forwards a click only when FastClickUtils.isFastClick reports it is
 * not a rapid repeat.
 */
package helper;

import android.view.View;

import com.dravator.basic.common.utils.FastClickUtils;

/**
 * 设置点击，连续的快速点击只响应第一次
 */
public class ViewClickBinder {

    public static void bindClick(View view, View.OnClickListener listener) {
        view.setOnClickListener(v -> {
            if (!FastClickUtils.isFastClick()) {
                listener.onClick(v);
            }
        });
    }
}
