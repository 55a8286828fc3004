/*
 * Shows an alert with a single OK button whose message is a string resource id. newInstance stores
 * that id in the fragment arguments and onCreateDialog reads it back, so the dialog can be rebuilt
 * from its arguments alone.
 */
package ru.dalnezo.helpme2.utils.extensions

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.FragmentManager

import ru.dalnezo.helpme2.ui.BaseDialogFragment

class PermissionDeniedDialog: BaseDialogFragment() {

    companion object {
        private const val KEY_MESSAGE: String = "key_message"

        val TAG: String = "PermissionDeniedDialog"

        fun newInstance(message: Int): PermissionDeniedDialog {
            val dialog = PermissionDeniedDialog()
            val args = Bundle()
            args.putInt(KEY_MESSAGE, message)
            dialog.arguments = args
            return dialog
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(activity)
            .setMessage(arguments.getInt(KEY_MESSAGE))
            .setPositiveButton(android.R.string.ok,null)
            .create()
    }

    override fun show(manager: FragmentManager?, tag: String?) {
        // commit throws IllegalStateException if the host's state is already saved. It is caught
        // and logged, so the dialog simply does not appear.
        try {
            manager?.beginTransaction()?.apply {
                this.add(this@PermissionDeniedDialog, tag)
                this.commit()
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }
}
