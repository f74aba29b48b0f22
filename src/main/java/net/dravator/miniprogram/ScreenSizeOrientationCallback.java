/*
 * Takes a script result from the page describing its width and height, and locks the activity to
 * sensor landscape when the page is wider than tall, otherwise to sensor portrait. It then records
 * the choice in the page's OrientationController, whose enable flag tells
 * OrientationSensorListener whether the page holds landscape.
 */
package net.dravator.miniprogram;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.webkit.ValueCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class ScreenSizeOrientationCallback implements ValueCallback<String> {
    public final BaseWebViewFragment2 page;

    public ScreenSizeOrientationCallback(BaseWebViewFragment2 page) {
        this.page = page;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(String value) {
        try {
            // The script result arrives as a quoted JSON string; strip the quotes and unescape it
            String resolvedJson = value != null && value.startsWith("\"") && value.endsWith("\"")
                    ? value.substring(1, value.length() - 1).replace("\\\"", "\"") : value;
            // Only escaped quotes are undone and other escapes stay; text that isn't a JSON object
            // throws JSONException, caught below with no orientation change.
            JSONObject json = new JSONObject(resolvedJson);
            // A reply with an error key, or without both sizes, is ignored.
            if (!json.has("error") && json.has("width")) {
                if (json.has("height")) {
                    final float width = (float) json.getInt("width");
                    final float height = (float) json.getInt("height");
                    if (height > 0 && width > 0) {
                        Activity activity = page.getActivity();
                        if (activity == null) {
                            return;
                        }
                        int orientation;
                        // Only a page strictly wider than tall locks landscape, so a square page
                        // (ratio 1.0) gets portrait.
                        if (width / height > 1.0f) {
                            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                        } else {
                            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                        }
                        // For 1280×720 the ratio is 1.78 and gives sensor landscape, while
                        // 720×1280 gives sensor portrait; the activity is called directly, not
                        // through controller.setOrientation.
                        activity.setRequestedOrientation(orientation);
                        int landscape = orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE ? 1 : 0;
                        OrientationController controller = page.getOrientationHelper();
                        // Landscape sets enable and side 1; portrait clears enable and sets side
                        // 0.
                        controller.enable = landscape != 0;
                        controller.orientation = landscape;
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
