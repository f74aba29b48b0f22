/*
 * Forwards dialog dismiss events to a listener that is held only through a weak reference, so the
 * dialog does not keep it reachable; after the listener is collected, dismiss events are dropped.
 */
package net.dravator.miniprogram;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

public final class DismissListenerWrapper implements DialogInterface.OnDismissListener {
    public final WeakReference<DialogInterface.OnDismissListener> listenerRef;

    public DismissListenerWrapper(DialogInterface.OnDismissListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // The reference is read into a local once, so that the check and the call cannot see
        // different values.
        DialogInterface.OnDismissListener listener = listenerRef.get();
        if (listener != null) {
            listener.onDismiss(dialog);
        }
    }
}
