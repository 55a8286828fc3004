/*
 * Asks the user to confirm a call to a number and passes that number to the target fragment if
 * they agree. The factory stores the number in the arguments. Lazy properties read it back and
 * build the message from a localized prefix, so they must not be read before the fragment has
 * arguments and a context. onCreateDialog reads them only after both are available. The target
 * fragment must implement PhoneCallDialogCallback, or the cast in onCreateDialog throws
 * ClassCastException.
 */
package ru.dalnezo.helpme2.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import android.support.v7.app.AlertDialog

import ru.dalnezo.helpme2.R
import ru.dalnezo.helpme2.ui.BaseDialogFragment

class PhoneCallDialogFragment : BaseDialogFragment() {

    val DIALOG_YES = R.string.yes
    val DIALOG_NO = R.string.no

    companion object {
        val TAG = "PhoneCallDialog"
        /**
         * Arguments key of the number, so each instance dials the number it was created with.
         */
        private const val KEY_PHONE_NUMBER = "key_phone_number"

        fun createPhoneCallDialogFragment(phoneNumber: String): PhoneCallDialogFragment {
            return PhoneCallDialogFragment().apply {
                arguments = Bundle().apply { putString(KEY_PHONE_NUMBER, phoneNumber) }
            }
        }
    }

    interface PhoneCallDialogCallback {
        fun doPhoneCall(phoneNumber: String)
    }

    private val phoneNumber: String by lazy { arguments.getString(KEY_PHONE_NUMBER) }

    val DIALOG_CALL_NUMBER: String? by lazy {
        context.resources.getString(R.string.dial_phone_number)
    }

    /**
     * Joins the prefix and the number with a space and appends a question mark, so a prefix P and
     * the number 123 give "P 123?".
     */
    val dialogMessageCallNumber: String by lazy {
        "$DIALOG_CALL_NUMBER $phoneNumber?"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val callback = targetFragment as PhoneCallDialogCallback

        val builder = AlertDialog.Builder(activity)

        builder.setMessage(dialogMessageCallNumber)
        builder.setPositiveButton(DIALOG_YES, { dialog, which -> callback.doPhoneCall(phoneNumber) })
        builder.setNegativeButton(DIALOG_NO, { _, _ -> })

        return builder.create()
    }

}
