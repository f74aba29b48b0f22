/*
 * Builds a runtime permission request fluently: call with, then permission once per name,
 * optionally interceptor, then request. request checks the current grants first. If a rationale
 * has a message, it shows that message in a dialog that cannot be cancelled. Otherwise, or after
 * OK, it launches the system prompt through a one-off ActivityResultRegistry entry. The callback
 * receives the permissions that are granted and whether they cover every requested one.
 */
package permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.dravator.basic.common.utils.PermissionRationale;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 运行时权限：都已授予时直接回调；否则先显示说明（有说明时），再向系统请求，
 * 回调已授予的权限及是否全部授予。Activity 须为 ComponentActivity。
 */
public class PermissionRequest {

    public interface OnPermissionCallback {
        void onResult(List<String> permissions, boolean all);
    }

    /**
     * Shared by all instances, so each registry key is unique, such as permission#0 and then
     * permission#1.
     */
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();
    private PermissionRationale rationale;

    private PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public static PermissionRequest with(Activity activity) {
        return new PermissionRequest(activity);
    }

    public PermissionRequest permission(String permission) {
        permissions.add(permission);
        return this;
    }

    public PermissionRequest interceptor(PermissionRationale rationale) {
        this.rationale = rationale;
        return this;
    }

    public void request(OnPermissionCallback callback) {
        // An empty request passes this check at once, since 0 granted equals 0 requested, and
        // reports true.
        if (granted().size() == permissions.size()) {
            callback.onResult(permissions, true);
        } else if (rationale == null || rationale.getMessage() == null) {
            ask(callback);
        } else {
            // Cancel reports the permissions already granted, with false, without asking the
            // system.
            new AlertDialog.Builder(activity)
                    .setMessage(rationale.getMessage())
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> ask(callback))
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.onResult(granted(), false))
                    .show();
        }
    }

    private void ask(OnPermissionCallback callback) {
        // The launcher is held in a list so the result lambda, created before register returns,
        // can reach it and unregister its own key.
        List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>();
        // Registering on the registry directly, rather than through registerForActivityResult,
        // works after the activity has started; the cast fails for an activity that is not a
        // ComponentActivity.
        launcher.add(((ComponentActivity) activity).getActivityResultRegistry().register(
                "permission#" + NEXT_KEY.getAndIncrement(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    launcher.get(0).unregister();
                    // Grants are read again from the system instead of from result, so permissions
                    // granted earlier are included too.
                    List<String> granted = granted();
                    callback.onResult(granted, granted.size() == permissions.size());
                }));
        launcher.get(0).launch(permissions.toArray(new String[0]));
    }

    /**
     * Returns the requested permissions that are currently granted, in the order they were added.
     */
    private List<String> granted() {
        List<String> granted = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            }
        }
        return granted;
    }
}
