/*
 * A FrameLayout with only the XML inflation constructor; it adds no layout or touch behaviour of
 * its own.
 */
package com.dravator.basic.core.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 横向列表的容器（左滑查看更多）
 */
public class CustomHorizontalRefreshLayout extends FrameLayout {

    public CustomHorizontalRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
