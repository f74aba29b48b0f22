/*
 * Shows text folded to three lines with an end ellipsis and switches between folded and full
 * height on each tap. The unfolded flag and the max-lines value are kept in step by the click
 * listener and by setText, which folds again for each new String.
 */
package com.dravator.basic.core.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 长文字先折叠成三行，点击展开，再点收起
 */
public class FolderTextView extends AppCompatTextView {

    private static final int FOLD_LINES = 3;

    private boolean unfolded;

    public FolderTextView(Context context) {
        this(context, null);
    }

    public FolderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(FOLD_LINES);
        setOnClickListener(v -> {
            unfolded = !unfolded;
            // Integer.MAX_VALUE lifts the line limit so the whole text shows.
            setMaxLines(unfolded ? Integer.MAX_VALUE : FOLD_LINES);
        });
    }

    /**
     * This overloads rather than overrides TextView.setText, so only String arguments reset the
     * fold; a CharSequence keeps the current state.
     */
    public void setText(String text) {
        unfolded = false;
        setMaxLines(FOLD_LINES);
        super.setText(text);
    }
}
