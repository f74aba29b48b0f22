/*
 * A pager tab title that sets its typeface when selection changes. While selected it is bold only
 * if setNeedBold(true) was called, and on deselection it always goes back to the default typeface.
 */
package com.dravator.basic.main.widget;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 首页频道标签：选中时可加粗
 */
public class MainChannelTitleView extends SimplePagerTitleView {

    private boolean needBold;

    public MainChannelTitleView(Context context) {
        super(context);
    }

    public void setNeedBold(boolean needBold) {
        this.needBold = needBold;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        // needBold is read at selection time, so changing it affects only the next selection, not
        // a tab that is already selected.
        setTypeface(needBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setTypeface(Typeface.DEFAULT);
    }
}
