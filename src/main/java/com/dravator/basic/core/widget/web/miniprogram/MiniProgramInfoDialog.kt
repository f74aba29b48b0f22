/*
 * Shows the INFO_DESCRIPTION argument in an AlertDialog with a title and a single button, and runs
 * a listener when the dialog is dismissed.
 */
package com.dravator.basic.core.widget.web.miniprogram

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * 小程序介绍（参数 INFO_DESCRIPTION），关闭时调用 setDismissListener 设置的监听
 */
class MiniProgramInfoDialog : DialogFragment() {
    /**
     * Held only in this instance, not in arguments or saved state.
     */
    private var dismissListener: ((DialogInterface) -> Unit)? = null

    fun setDismissListener(listener: (DialogInterface) -> Unit) {
        dismissListener = listener
    }

    /**
     * Without arguments the message is null; the button has no listener of its own and just closes
     * the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle("小程序介绍")
            .setMessage(arguments?.getString("INFO_DESCRIPTION"))
            .setPositiveButton("我知道了", null)
            .create()

    /**
     * Runs after the fragment's own handling, for each way the dialog closes.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.invoke(dialog)
    }
}
