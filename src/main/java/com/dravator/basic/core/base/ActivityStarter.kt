/*
 * Launches an activity for a result at any point in the lifecycle by registering a one-off
 * callback on the activity's ActivityResultRegistry under a fresh key, launching, and
 * unregistering once the result arrives. The Fragment overload hands off to its host activity, so
 * the result comes through the activity's registry.
 */
package com.dravator.basic.core.base

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import java.util.concurrent.atomic.AtomicInteger

/**
 * 随时可用的 startActivityForResult：调用时在 activityResultRegistry 上登记一次性回调，
 * 启动页面，收到结果后注销（registerForActivityResult 只能在 onCreate 之前调用）。
 */
object ActivityStarter {

    /**
     * Counter gives every registration its own key, so overlapping requests never share a
     * callback.
     */
    private val nextKey = AtomicInteger()

    @JvmStatic
    fun startForResult(activity: ComponentActivity, intent: Intent, callback: (ActivityResult) -> Unit) {
        // Declared as a nullable var before registering so the result lambda can refer to the
        // launcher and unregister it.
        var launcher: ActivityResultLauncher<Intent>? = null
        launcher = activity.activityResultRegistry.register(
            "ActivityStarter#" + nextKey.getAndIncrement(),
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            launcher?.unregister()
            // The entry is unregistered before the callback runs, so the key is released even if
            // the callback throws.
            callback(result)
        }
        launcher.launch(intent)
    }

    @JvmStatic
    fun startForResult(fragment: Fragment, intent: Intent, callback: (ActivityResult) -> Unit) {
        startForResult(fragment.requireActivity(), intent, callback)
    }
}
