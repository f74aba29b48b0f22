/*
 * onCreateView reads the arguments, inflates the subclass layout and runs initView, in that order.
 * onStart styles the window as a full-width sheet at the bottom with the subclass background.
 */
package net.dravator.miniprogram;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

/**
 * 底部弹出、宽度铺满的对话框。取消（返回键、点外部）也经 dismiss()，子类在 dismiss 中统一收尾
 */
public abstract class BaseAdaptiveDialog extends DialogFragment {

    protected View rootView;

    public abstract int getBackgroundColorRes();

    public abstract void parseArguments(Bundle bundle);

    public abstract int getLayoutId();

    public abstract void initView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are parsed before inflation so that initView can use them; the bundle may be
        // null.
        parseArguments(getArguments());
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no dialog or window, the styling is skipped rather than failing.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(getBackgroundColorRes());
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        dismiss();
    }
}
