/*
 * Explains why a runtime permission is needed and hands the user's choice back to the fragment
 * that targets this dialog. newInstance stores the request code, the permission name and the
 * message resource id in the arguments, and onCreateDialog reads all three back. The target
 * fragment must be set before the dialog is shown. OK makes the target fragment request the
 * permission with the stored code, while Cancel reaches only the three map fragments matched by
 * type below.
 */
package ru.dalnezo.helpme2.ui.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.support.annotation.StringRes

import ru.dalnezo.helpme2.ui.BaseDialogFragment
import ru.dalnezo.helpme2.ui.map.selectplace.SelectPlaceFragment
import ru.dalnezo.helpme2.ui.map.workerarea.EditWorkerAreaFragment
import ru.dalnezo.helpme2.ui.map.workerarea.SelectWorkerAreaFragment

class PermissionRationaleDialog : BaseDialogFragment() {

    companion object {
        val TAG = "PermissionRationaleDialog"
        val KEY_REQUEST_CODE = "key_request_code"
        val KEY_PERMISSION = "key_permission"
        val KEY_MESSAGE = "key_message"


        /**
         * The message is a string resource id rather than text, so it is stored with putInt and
         * resolved only when the dialog is built.
         */
        fun newInstance(requestCode: Int, permission: String,
                        @StringRes message: Int): PermissionRationaleDialog {
            val dialog = PermissionRationaleDialog()

            val args = Bundle()
            args.putInt(KEY_REQUEST_CODE, requestCode)
            args.putString(KEY_PERMISSION, permission)
            args.putInt(KEY_MESSAGE, message)
            dialog.arguments = args

            return dialog
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(context)
                .setMessage(arguments.getInt(KEY_MESSAGE))
                .setPositiveButton(android.R.string.ok, { it, _ ->
                    targetFragment.requestPermissions(
                            arrayOf(arguments.getString(KEY_PERMISSION)),
                            arguments.getInt(KEY_REQUEST_CODE)
                    )
                })
                // Tell the map screens that the permission was refused
                .setNegativeButton(android.R.string.cancel) { dialog, _ -> if (targetFragment != null) {
                    // Any other target type gets no notice on cancel, and the dialog just closes.
                    if (targetFragment is SelectPlaceFragment) {
                        (targetFragment as SelectPlaceFragment).onPermissionDenied()
                    } else if (targetFragment is EditWorkerAreaFragment) {
                        (targetFragment as EditWorkerAreaFragment).onPermissionDenied()
                    } else if (targetFragment is SelectWorkerAreaFragment) {
                        (targetFragment as SelectWorkerAreaFragment).onPermissionDenied()
                    }
                }}
                .create()
    }
}
