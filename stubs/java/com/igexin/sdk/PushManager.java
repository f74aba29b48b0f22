/*
 * Stand-in for Getui push (not served): a push client that never registers with a push server,
 * so it has no client id.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Null, as before registration. */
    public String getClientid(Context context) {
        return null;
    }
}
