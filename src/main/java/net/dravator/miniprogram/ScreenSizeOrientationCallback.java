package net.dravator.miniprogram;

import android.app.Activity;
import android.webkit.ValueCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a width/height JSON result from a script run in the page and locks the activity to
 * landscape or portrait to match.
 */
public final class ScreenSizeOrientationCallback implements ValueCallback<String> {
    public final BaseWebViewFragment2 page;

    public ScreenSizeOrientationCallback(BaseWebViewFragment2 baseWebViewFragment) {
        this.page = baseWebViewFragment;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(String obj) {
        String value = obj;
        try {
            // The script result arrives as a quoted JSON string; strip the quotes and unescape it
            String resolvedJson = value != null && value.startsWith("\"") && value.endsWith("\"")
                    ? value.substring(1, value.length() - 1).replace("\\\"", "\"") : value;
            JSONObject json = new JSONObject(resolvedJson);
            // Results with an "error" key, or without both width and height, leave the orientation
            // as it is.
            if (!json.has("error") && json.has("width")) {
                if (json.has("height")) {
                    final float SProportion = (float) json.getInt("width");
                    final float SProportion2 = (float) json.getInt("height");
                    final BaseWebViewFragment2 baseWebViewFragment = page;
                    // Zero or negative sizes are ignored, which also keeps the ratio below from
                    // dividing by zero.
                    if (SProportion2 > 0 && SProportion > 0) {
                        Activity activity = baseWebViewFragment.getActivity();
                        if (activity == null) {
                            return;
                        }
                        int SOrientation;
                        // Only a page strictly wider than tall locks landscape, so a square page
                        // (ratio 1.0) gets portrait. 6 and 7 are
                        // SCREEN_ORIENTATION_SENSOR_LANDSCAPE and
                        // SCREEN_ORIENTATION_SENSOR_PORTRAIT.
                        if (SProportion / SProportion2 > 1.0f) {
                            SOrientation = 6;
                        } else {
                            SOrientation = 7;
                        }
                        activity.setRequestedOrientation(SOrientation);
                        // Mirror the lock into the controller so the sensor listener holds
                        // landscape only while enable is set.
                        int SLandscape = SOrientation == 6 ? 1 : 0;
                        OrientationController videoLoadingView = baseWebViewFragment.getOrientationHelper();
                        videoLoadingView.enable = SLandscape != 0;
                        videoLoadingView.orientation = SLandscape;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e2) {
            e2.printStackTrace();
        }
    }
}
