/*
 * Shows a non-cancelable alert whose title, message and button labels come from the fragment
 * arguments. Each button first dismisses the dialog and then calls its static listener. Only the
 * negative button writes the current time to preferences.
 */
package net.dravator.miniprogram;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * 提示开启定位的对话框；按钮调用静态监听后关闭。取消时记下今天，当天不再提示
 */
public class LocationPromptDialog extends DialogFragment {

    /**
     * These are static, so every instance shares them and they must be set before the dialog is
     * shown. A null listener is simply skipped.
     */
    public static View.OnClickListener positiveListener;
    public static View.OnClickListener negativeListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        setCancelable(false);
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"))
                .setPositiveButton(args.getString("positiveText"), null)
                .setNegativeButton(args.getString("negativeText"), null)
                .create();
        // Click handlers are attached once the dialog is shown, when the buttons exist. They
        // replace the builder's default behaviour of dismissing on click.
        dialog.setOnShowListener(d -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                dismiss();
                if (positiveListener != null) positiveListener.onClick(v);
            });
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
                dismiss();
                PreferenceHelper.putLong(requireContext(), "KEY_DISABLE_LOCATION_DATE", System.currentTimeMillis());
                if (negativeListener != null) negativeListener.onClick(v);
            });
        });
        return dialog;
    }
}
