/*
 * An AppCompatTextView with the code and XML constructors and no extra behaviour; styled Spanned
 * text goes through the inherited setText.
 */
package com.dravator.basic.core.widget.text;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 显示带样式（Spanned）文字的 TextView
 */
public class SpannableTextView extends AppCompatTextView {

    public SpannableTextView(Context context) {
        super(context);
    }

    public SpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
