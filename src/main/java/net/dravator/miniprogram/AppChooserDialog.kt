/*
 * Lists every activity that can view the given URL and starts the chosen one explicitly. The URL
 * is kept in the fragment arguments, so it survives re-creation through the no-argument
 * constructor.
 */
package net.dravator.miniprogram

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/** 选择用哪个应用打开网址 */
class AppChooserDialog() : DialogFragment() {

    constructor(host: FragmentActivity, url: String) : this() {
        arguments = Bundle().apply { putString("url", url) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(requireArguments().getString("url")))
        val pm = requireContext().packageManager
        val apps = pm.queryIntentActivities(intent, 0)
        return AlertDialog.Builder(requireContext())
            .setTitle("选择打开方式")
            .setItems(apps.map { it.loadLabel(pm) }.toTypedArray()) { _, which ->
                startActivity(Intent(intent).setClassName(apps[which].activityInfo.packageName, apps[which].activityInfo.name))
            }
            .create()
    }
}
