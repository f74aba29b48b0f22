/*
 * A Dialog whose cancel, dismiss and show listener setters wrap the given listener in the
 * weak-reference wrappers before passing it to the base class, so the dialog never holds the
 * caller's listener strongly; callers must keep their own reference for callbacks to fire. Passing
 * null installs a wrapper that does nothing rather than clearing the listener.
 */
package net.dravator.miniprogram;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public final class ListenerAwareDialog extends Dialog {
    public ListenerAwareDialog(Context context) {
        super(context);
    }

    @Override
    public final void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        // 不要直接将外部传入的listener设置给Dialog
        // 使用包装类来间接持有listener
        super.setOnCancelListener(new CancelListenerWrapper(listener));
    }

    @Override
    public final void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(new DismissListenerWrapper(listener));
    }

    @Override
    public final void setOnShowListener(DialogInterface.OnShowListener listener) {
        super.setOnShowListener(new ShowListenerWrapper(listener));
    }
}
