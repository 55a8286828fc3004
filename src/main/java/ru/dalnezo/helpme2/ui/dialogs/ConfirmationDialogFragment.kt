package ru.dalnezo.helpme2.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import android.support.v7.app.AlertDialog

import ru.dalnezo.helpme2.R
import ru.dalnezo.helpme2.ui.BaseDialogFragment

class ConfirmationDialogFragment : BaseDialogFragment() {

    val DIALOG_YES = R.string.yes
    val DIALOG_NO = R.string.no

    companion object {
        val TAG = "ConfirmationDialog"
        // Arguments key of the message, so a restored dialog shows its own message
        private const val KEY_MESSAGE = "key_message"

        /**
         * The message goes into the arguments, so each instance keeps the message passed here.
         */
        fun createConfirmationDialogFragment(message: String): ConfirmationDialogFragment {
            return ConfirmationDialogFragment().apply {
                arguments = Bundle().apply { putString(KEY_MESSAGE, message) }
            }
        }
    }

    interface ConfirmationDialogCallback {
        fun onConfirmationDialogYesClicked()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The target fragment must implement ConfirmationDialogCallback, or this cast throws when
        // the dialog is built.
        val callback = targetFragment as ConfirmationDialogCallback

        val builder = AlertDialog.Builder(activity)

        builder.setMessage(arguments.getString(KEY_MESSAGE))
        builder.setPositiveButton(DIALOG_YES, { dialog, which -> callback.onConfirmationDialogYesClicked() })
        // No action is needed here: AlertDialog dismisses itself after any button click.
        builder.setNegativeButton(DIALOG_NO, { _, _ -> })

        return builder.create()
    }

}
