/*
 * Resolves the stored WebView permission request when invoked with a Boolean: true grants every
 * stored resource, false denies; it behaves the same as PermissionDenyCallback.
 */
package net.dravator.miniprogram;

import android.webkit.PermissionRequest;

import kotlin.jvm.functions.Function1;

public final class PermissionGrantCallback implements Function1 {
    public final PermissionRequest request;
    public final String[] resources;

    public PermissionGrantCallback(PermissionRequest request, String[] resources) {
        this.request = request;
        this.resources = resources;
    }

    @Override
    public final Object invoke(Object granted) {
        // Passing null fails with NullPointerException when unboxed.
        if (((Boolean) granted).booleanValue()) {
            this.request.grant(this.resources);
        } else {
            this.request.deny();
        }
        return null;
    }
}
