package net.dravator.miniprogram;

import android.webkit.PermissionRequest;

import kotlin.jvm.functions.Function1;

/**
 * Resolves a WebView permission request from a Boolean result: grant the listed resources on true,
 * deny on false. A null or non-Boolean result throws.
 */
public final class PermissionRequestCallback implements Function1 {
    public final PermissionRequest request;
    public final String[] resources;

    public PermissionRequestCallback(PermissionRequest permissionRequest, String[] strArr) {
        this.request = permissionRequest;
        this.resources = strArr;
    }

    @Override
    public final Object invoke(Object obj) {
        if (((Boolean) obj).booleanValue()) {
            this.request.grant(this.resources);
        } else {
            this.request.deny();
        }
        return null;
    }
}
