/*
 * A pager tab title that runs SimplePagerTitleView's own selection handling first, then switches
 * the typeface to bold on selection and back to the default face on deselection.
 */
package com.dravator.basic.common.widget;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 标签标题：选中时加粗
 */
public class TypefaceTransitionPagerTitleView extends SimplePagerTitleView {

    public TypefaceTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        // setTypeface with DEFAULT_BOLD replaces any custom font the title had, not just its
        // weight.
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setTypeface(Typeface.DEFAULT);
    }
}
