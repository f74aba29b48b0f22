/*
 * Completes a WebView permission request from a Boolean result: true grants the stored resources,
 * false denies the request; the return value is null.
 */
package net.dravator.miniprogram;

import android.webkit.PermissionRequest;

import kotlin.jvm.functions.Function1;

public final class PermissionDenyCallback implements Function1 {
    public final PermissionRequest request;
    public final String[] resources;

    public PermissionDenyCallback(PermissionRequest request, String[] resources) {
        this.request = request;
        this.resources = resources;
    }

    @Override
    public final Object invoke(Object granted) {
        // A null or non-Boolean argument throws on the cast or the unboxing.
        if (((Boolean) granted).booleanValue()) {
            this.request.grant(this.resources);
        } else {
            this.request.deny();
        }
        return null;
    }
}
