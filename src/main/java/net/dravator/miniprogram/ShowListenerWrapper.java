/*
 * Forwards dialog show events to a listener held only through a weak reference, so the dialog does
 * not keep it reachable; once the listener is collected, show events are dropped.
 */
package net.dravator.miniprogram;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

public final class ShowListenerWrapper implements DialogInterface.OnShowListener {
    public final WeakReference<DialogInterface.OnShowListener> listenerRef;

    public ShowListenerWrapper(DialogInterface.OnShowListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        // The reference is read into a local once, so the check and the call use the same object.
        DialogInterface.OnShowListener listener = listenerRef.get();
        if (listener != null) {
            listener.onShow(dialog);
        }
    }
}
