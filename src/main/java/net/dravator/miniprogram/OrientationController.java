/*
 * Holds the orientation state that OrientationSensorListener and ScreenSizeOrientationCallback
 * share: the current side (0, 1 or 2), the page landscape lock and the pending-lock flags. The
 * constructor seeds the side from the display rotation and starts the sensor listener at once.
 * setOrientation applies a requested orientation to the activity only while the weakly held
 * activity still exists.
 */
package net.dravator.miniprogram;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import java.lang.ref.WeakReference;

public final class OrientationController {
    public final WeakReference activityRef;
    // True while the page content holds the screen in landscape
    public boolean enable;
    // 0 portrait, 1 landscape, 2 reverse landscape
    public int orientation;
    /**
     * Set by the listener when the device turns upright during a pending lock; afterwards a
     * landscape reading is accepted on either side.
     */
    public boolean pendingRelease;
    public final OrientationState state;
    public OrientationSensorListener sensorListener;
    /**
     * While true, sensor readings only update orientation and the flags; no orientation is
     * requested from the activity.
     */
    public boolean SLockPending = false;
    /**
     * Set when a pending lock sees landscape; an upright reading afterwards resets the state to
     * portrait.
     */
    public boolean landscapeConfirmed = false;

    public OrientationController(Activity activity) {
        this.enable = false;
        this.orientation = 0;
        this.activityRef = new WeakReference(activity);
        this.state = new OrientationState();
        if (this.orientation == 0) {
            // Seed from the current display: rotation 0 is portrait, ROTATION_270 is reverse
            // landscape, and 90 or 180 counts as landscape.
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            if (rotation == Surface.ROTATION_0) {
                this.orientation = 0;
            } else if (rotation == Surface.ROTATION_270) {
                this.orientation = 2;
            } else {
                this.orientation = 1;
            }
        }
        Activity currentActivity = (Activity) this.activityRef.get();
        if (currentActivity == null) {
            return;
        }
        Context applicationContext = currentActivity.getApplicationContext();
        // Both context arguments are the application context, so the listener holds no reference
        // to the activity.
        this.sensorListener = new OrientationSensorListener(this, applicationContext, applicationContext);
        this.sensorListener.enable();
    }

    public final void setOrientation(int requestedOrientation) {
        Activity activity = (Activity) this.activityRef.get();
        if (activity != null) {
            try {
                activity.setRequestedOrientation(requestedOrientation);
            } catch (IllegalStateException e) {
                // On API 26 and 27 the exception is logged with a tag; elsewhere its stack trace
                // is printed; in both cases it is swallowed.
                if (Build.VERSION.SDK_INT != 26 && Build.VERSION.SDK_INT != 27) {
                    e.printStackTrace();
                    return;
                }
                Log.e("s0", "setRequestedOrientation: " + e);
            }
        }
    }

    public final void setSensorEnabled(boolean shouldEnable) {
        if (shouldEnable) {
            this.sensorListener.enable();
        } else {
            this.sensorListener.disable();
        }
    }
}
