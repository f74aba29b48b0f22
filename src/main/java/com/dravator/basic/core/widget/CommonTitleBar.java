/*
 * Builds a title bar in code from two TextViews: a full-height left button pinned to the start
 * edge, and a black 17sp title centred in the whole bar. Because the title is centred on the bar,
 * its position does not depend on the button's width. setTitle fills the title, and setLeftButton
 * sets the button's text, start icon and click action, replacing whatever an earlier call set.
 */
package com.dravator.basic.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 标题栏：左侧按钮 + 居中标题（BaseTitleActivity 的 titleBar）
 */
public class CommonTitleBar extends RelativeLayout {

    private final TextView leftButton;
    private final TextView title;

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12dp converted to pixels for the current density, e.g. 36px at density 3.0, used only as
        // the button's start and end padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        leftButton = new TextView(context);
        leftButton.setGravity(Gravity.CENTER_VERTICAL);
        leftButton.setPadding(padding, 0, padding, 0);
        // Full bar height makes the whole strip at the start edge clickable, while CENTER_VERTICAL
        // keeps the text and icon in the middle.
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_START);
        addView(leftButton, leftParams);
        title = new TextView(context);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(title, titleParams);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /**
     * 左侧按钮：文字（0 为无）、图标（0 为无）与点击回调
     */
    public void setLeftButton(@StringRes int textRes, @DrawableRes int iconRes, Function0<Unit> onClick) {
        // A 0 resource id clears that part: the text becomes empty, and a 0 icon id sets no start
        // drawable; the end, top and bottom drawable slots are cleared on every call.
        leftButton.setText(textRes == 0 ? "" : getContext().getString(textRes));
        leftButton.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0);
        // The Kotlin Function0 is wrapped so a Kotlin lambda can be passed directly; its Unit
        // result is ignored.
        leftButton.setOnClickListener(v -> onClick.invoke());
    }
}
