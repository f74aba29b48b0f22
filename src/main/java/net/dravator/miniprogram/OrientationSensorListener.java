/*
 * Turns device angles from OrientationEventListener into one of three sides (0 portrait, 1
 * landscape, 2 reverse landscape) kept in OrientationController. Normally a change of side calls
 * controller.setOrientation once and records it; while SLockPending is set, readings only update
 * the controller's flags and side. Readings outside the defined angle bands change nothing.
 */
package net.dravator.miniprogram;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

public final class OrientationSensorListener extends OrientationEventListener {
    public final OrientationController controller;
    public final Context context;

    /**
     * The first context registers the sensor in super; the second is kept to read the auto-rotate
     * setting. The controller passes the application context for both.
     */
    public OrientationSensorListener(OrientationController controller, Context context, Context context2) {
        super(context);
        this.controller = controller;
        this.context = context2;
    }

    @Override // android.view.OrientationEventListener
    public final void onOrientationChanged(final int orientation) {
        // With system auto-rotate off, only follow the sensor while a landscape lock is active
        if (Settings.System.getInt(this.context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) != 1) {
            // A missing auto-rotate setting reads as 0, so it counts as off.
            if (!this.controller.enable || this.controller.orientation == 0) {
                return;
            }
        }
        // Upright covers 0–30 and 330–359 degrees; ORIENTATION_UNKNOWN (-1, device flat) falls in
        // no band and returns without change.
        boolean upright = (orientation >= 0 && orientation <= 30) || orientation >= 330;
        if (!upright) {
            if (orientation >= 230 && orientation <= 310) {
                // During a pending lock the side is taken only if it already matches or
                // pendingRelease is set, and no orientation is requested.
                if (this.controller.SLockPending) {
                    if (this.controller.orientation != 1 && !this.controller.pendingRelease) {
                        return;
                    }
                    this.controller.landscapeConfirmed = true;
                    this.controller.SLockPending = false;
                    this.controller.orientation = 1;
                    return;
                }
                if (this.controller.orientation != 1) {
                    // The state is updated right after, so the
                    // request is sent only once per change of side.
                    this.controller.setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    this.controller.orientation = 1;
                    this.controller.SLockPending = false;
                }
                return;
            }
            // 31–94 is reverse landscape; angles in 95–229 and 311–329, such as 180 upside down,
            // leave everything as is.
            if (orientation > 30 && orientation < 95) {
                if (this.controller.SLockPending) {
                    if (this.controller.orientation != 2 && !this.controller.pendingRelease) {
                        return;
                    }
                    this.controller.landscapeConfirmed = true;
                    this.controller.SLockPending = false;
                    this.controller.orientation = 2;
                    return;
                }
                if (this.controller.orientation != 2) {
                    this.controller.setOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    this.controller.orientation = 2;
                    this.controller.SLockPending = false;
                }
                return;
            }
            return;
        }
        if (this.controller.SLockPending) {
            // Upright during a pending lock resets to portrait only if the side is already
            // portrait or landscape was confirmed, and arms pendingRelease; nothing is requested.
            if (this.controller.orientation <= 0 || this.controller.landscapeConfirmed) {
                this.controller.pendingRelease = true;
                this.controller.SLockPending = false;
                this.controller.orientation = 0;
            }
        } else if (this.controller.orientation > 0) {
            // Portrait is requested back only when the page holds no landscape lock. With
            // enable set, the state stays landscape.
            if (!this.controller.enable) {
                this.controller.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                this.controller.orientation = 0;
            }
            this.controller.SLockPending = false;
        }
    }
}
