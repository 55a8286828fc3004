/*
 * Shows a message from a string resource with a single OK button that only closes the dialog. show
 * adds the fragment in its own transaction and commits it. It catches IllegalStateException, which
 * commit throws once the host has saved its state, so a late call prints a stack trace instead of
 * crashing.
 */
package ru.dalnezo.helpme2.ui.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.FragmentManager

import ru.dalnezo.helpme2.ui.BaseDialogFragment

class RationaleDialog : BaseDialogFragment() {

    companion object {
        val TAG = "RationaleDialog"
        private val KEY_MESSAGE = "key_message"


        fun newInstance(message: Int): RationaleDialog {
            val dialog = RationaleDialog()

            val args = Bundle()
            args.putInt(KEY_MESSAGE, message)
            dialog.arguments = args

            return dialog
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(activity)
                .setMessage(arguments.getInt(KEY_MESSAGE))
                .setPositiveButton(android.R.string.ok, null)
                .create()
    }

    override fun show(manager: FragmentManager?, tag: String?) {
        try {
            // With a null manager nothing is shown and no error is raised.
            manager?.beginTransaction()?.let { ft ->
                ft.add(this, tag)
                ft.commit()
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }
}
