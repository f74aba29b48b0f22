/*
 * Shows a dialog that cannot be cancelled, pinned to the top of the screen at full width, with a
 * fixed bold title above a message from the caller. The constructor sets up the window:
 * transparent background, no title bar, top gravity and match-parent width. onCreate then builds
 * the view in code, a white vertical LinearLayout with 20dp padding that holds the two TextViews.
 * Neither back nor an outside tap closes it, so dismissing it is up to the caller.
 */
package net.dravator.miniprogram;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class PermissionDescriptionDialog extends Dialog {

    public final String title = "应用权限使用说明";
    public final String message;

    public final Context context;

    public PermissionDescriptionDialog(Context context, String message) {
        super(context);
        this.message = message;
        this.context = context;

        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        Window window = getWindow();
        if (window != null) {
            // The transparent window background lets the white container define the visible area
            // in place of the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // requestFeature must run before any content is set, which is why it is done here and
            // not in onCreate after setContentView.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setGravity(Gravity.TOP);
            // Only the width is changed on the current attributes before they are written back;
            // other attributes keep their values.
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);

        int padding = WindowUtils.dpToPx(context, 20.0F);
        container.setPadding(padding, padding, padding, padding);
        container.setBackgroundColor(Color.WHITE);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        container.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        TextView tvTitle = new TextView(getContext());
        tvTitle.setText(title);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // A null typeface with BOLD keeps the default font family and only changes the style.
        tvTitle.setTypeface(null, Typeface.BOLD);
        tvTitle.setGravity(Gravity.CENTER);
        container.addView(tvTitle);

        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // A 10dp top margin separates the message from the title; the message also gets 4dp of
        // extra line spacing with a multiplier of 1.0.
        textParams.setMargins(0, WindowUtils.dpToPx(context, 10.0F), 0, 0);
        textView.setLayoutParams(textParams);
        textView.setText(this.message);
        textView.setTextColor(Color.parseColor("#666666"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setLineSpacing(WindowUtils.dpToPx(context, 4.0F), 1.0f);
        container.addView(textView);

        setContentView(container);
    }

}
