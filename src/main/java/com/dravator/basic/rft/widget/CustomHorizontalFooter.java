/*
 * A TextView that serves as the footer view of a SmoothRefreshLayout on a horizontal list. The
 * constructor styles it as a narrow grey label and fixes its size at 48dp. The layout drives it
 * through the IRefreshView callbacks. Only onRefreshBegin shows the loading label, and onReset,
 * onRefreshPrepare and onRefreshComplete all restore the idle label. The finger and position
 * callbacks do nothing.
 */
package com.dravator.basic.rft.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dravator.basic.common.utils.DimenUtils;

import me.dkzwm.widget.srl.SmoothRefreshLayout;
import me.dkzwm.widget.srl.extra.IRefreshView;
import me.dkzwm.widget.srl.indicator.IIndicator;

/**
 * 横向列表右端的“更多”：拉出来松手加载下一页
 */
public class CustomHorizontalFooter extends TextView implements IRefreshView<IIndicator> {

    /**
     * 48dp converted to pixels once at construction; getCustomHeight hands it to the layout.
     */
    private final int width;

    public CustomHorizontalFooter(Context context) {
        super(context);
        width = (int) DimenUtils.dpToPx(context, 48);
        setGravity(Gravity.CENTER);
        // One em wide, so the two-character label wraps into a vertical column.
        setEms(1);
        setTextColor(0xFF999999);
        setText("更多");
    }

    @Override
    public int getType() {
        return TYPE_FOOTER;
    }

    @Override
    public int getStyle() {
        return STYLE_DEFAULT;
    }

    @Override
    public int getCustomHeight() {
        return width;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onFingerUp(SmoothRefreshLayout layout, IIndicator indicator) {
    }

    @Override
    public void onReset(SmoothRefreshLayout layout) {
        setText("更多");
    }

    @Override
    public void onRefreshPrepare(SmoothRefreshLayout layout) {
        setText("更多");
    }

    @Override
    public void onRefreshBegin(SmoothRefreshLayout layout, IIndicator indicator) {
        setText("加载中");
    }

    @Override
    public void onRefreshComplete(SmoothRefreshLayout layout, boolean isSuccessful) {
        // The idle label comes back whether or not the load succeeded.
        setText("更多");
    }

    @Override
    public void onRefreshPositionChanged(SmoothRefreshLayout layout, byte status, IIndicator indicator) {
    }

    @Override
    public void onPureScrollPositionChanged(SmoothRefreshLayout layout, byte status, IIndicator indicator) {
    }
}
