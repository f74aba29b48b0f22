/*
 * Forwards dialog cancel events to a listener that is held only through a weak reference, so the
 * dialog does not keep that listener reachable; once the listener is collected, cancel events are
 * silently dropped.
 */
package net.dravator.miniprogram;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

// 定义弱引用的监听器包装类
public final class CancelListenerWrapper implements DialogInterface.OnCancelListener {
    public final WeakReference<DialogInterface.OnCancelListener> listenerRef;

    public CancelListenerWrapper(DialogInterface.OnCancelListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // The reference is read once into a local so that the null check and the call use the same
        // object, even if collection happens in between.
        DialogInterface.OnCancelListener listener = listenerRef.get();
        if (listener != null) {
            listener.onCancel(dialog);
        }
    }
}
