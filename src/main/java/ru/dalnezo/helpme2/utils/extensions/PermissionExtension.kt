/*
 * Helpers for runtime permissions. requestPermission either asks the system directly or, when
 * Android says a rationale should be shown, first opens a rationale dialog that targets the
 * calling fragment. isPermissionGranted reads the callback arrays to check a single permission.
 */
package ru.dalnezo.helpme2.utils.extensions

import android.content.pm.PackageManager
import android.support.annotation.StringRes
import android.support.v4.app.Fragment

import ru.dalnezo.helpme2.ui.dialogs.PermissionRationaleDialog

private var TARGET_FRAGMENT_REQUEST_CODE: Int = 101

val PHONE_CALL_PERMISSION_REQUEST_CODE: Int = 3

fun requestPermission(fragment: Fragment, requestId: Int, permission: String, @StringRes message: Int) {
    if (fragment.shouldShowRequestPermissionRationale(permission)) {
        val dialogFragment = PermissionRationaleDialog.newInstance(requestId, permission, message)
        dialogFragment.setTargetFragment(fragment, TARGET_FRAGMENT_REQUEST_CODE)
        dialogFragment.show(fragment.fragmentManager, PermissionRationaleDialog.TAG)
    } else {
        fragment.requestPermissions(arrayOf(permission), requestId)
    }
}

fun isPermissionGranted(grantPermissions: Array<out String>, grantResults: IntArray,
                        permission: String): Boolean {
    // A permission missing from the result is treated as not granted
    var granted = false
    // grantPermissions and grantResults are parallel arrays from the permission callback, so the
    // index found here selects the matching result.
    val index = grantPermissions.indexOf(permission)
    if (index >= 0) {
        granted = grantResults[index] == PackageManager.PERMISSION_GRANTED
    }
    return granted
}
