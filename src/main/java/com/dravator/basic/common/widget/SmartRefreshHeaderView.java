/*
 * A ClassicsHeader that recolors the inherited title and last-update texts and the arrow and
 * progress drawables, on request after construction.
 */
package com.dravator.basic.common.widget;

import android.content.Context;

import com.scwang.smart.refresh.header.ClassicsHeader;

/**
 * 下拉刷新头，可改文字与进度颜色
 */
public class SmartRefreshHeaderView extends ClassicsHeader {

    public SmartRefreshHeaderView(Context context) {
        super(context);
    }

    /**
     * 状态文字（及刷新时间）颜色
     */
    public void setStatusTextColor(int color) {
        mTitleText.setTextColor(color);
        mLastUpdateText.setTextColor(color);
    }

    /**
     * 箭头与进度圈颜色
     */
    public void setProgressColor(int color) {
        mArrowDrawable.setColor(color);
        mProgressDrawable.setColor(color);
    }
}
