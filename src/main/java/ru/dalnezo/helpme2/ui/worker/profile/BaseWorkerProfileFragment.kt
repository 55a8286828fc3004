/*
 * Gives worker profile screens shared helpers: a placeholder for the photo view, a gallery pick
 * that first checks storage read permission on Android 6 and later, filling of phone, rating and
 * job type text views from a WorkerFull, and turning a picked image URI into a file path.
 * openGallery either launches the picker at once or requests permission and returns, and
 * onRequestPermissionsResult launches it once the grant arrives. Subclasses receive the pick in
 * onActivityResult by matching PIC_FROM_GALLERY.
 */
package ru.dalnezo.helpme2.ui.worker.profile

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.support.v4.content.ContextCompat
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView

import ru.dalnezo.helpme2.R
import ru.dalnezo.helpme2.data.WorkerFull
import ru.dalnezo.helpme2.ui.BaseFragment
import ru.dalnezo.helpme2.utils.extensions.isPermissionGranted
import ru.dalnezo.helpme2.utils.extensions.requestPermission

abstract class BaseWorkerProfileFragment : BaseFragment() {
    /**
     * Request code for the gallery pick; it is protected so subclasses can match it in
     * onActivityResult.
     */
    protected val PIC_FROM_GALLERY = 100
    /**
     * A code of its own lets onRequestPermissionsResult ignore results of any other permission
     * request.
     */
    private val STORAGE_PERMISSION_REQUEST_CODE = 2

    protected fun setPhotoPlaceHolder(photo: SimpleDraweeView) {
        photo.hierarchy.setPlaceholderImage(R.drawable.ic_userpic_1)
    }

    protected fun openGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later storage read is a runtime permission, so without a grant the
            // method asks for it and stops; the picker then starts from
            // onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                requestPermission(this, STORAGE_PERMISSION_REQUEST_CODE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        R.string.permission_rationale_gallery)
                return
            }
            startGalleryActivity()
        } else {
            startGalleryActivity()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == STORAGE_PERMISSION_REQUEST_CODE) {
            // A denial leaves the picker closed; only a grant of READ_EXTERNAL_STORAGE opens it.
            if (isPermissionGranted(permissions, grantResults, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                startGalleryActivity()
            }
        }
    }

    private fun startGalleryActivity() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(intent, PIC_FROM_GALLERY)
    }

    protected fun displayCommonWorkerProfileData(worker: WorkerFull) {
        // All three lookups need the fragment's view to exist, so this may only be called once the
        // view has been created.
        view!!.findViewById<TextView>(R.id.tv_worker_phone).text = worker.phone
        view!!.findViewById<TextView>(R.id.tv_worker_rating).text = worker.rating.toString()
        view!!.findViewById<TextView>(R.id.tv_worker_job_types).text = worker.jobTypes
    }

    /**
     * When the resolver returns no cursor, no row or no DATA column, the URI's own path is used.
     * Otherwise the DATA column of the first row is read.
     */
    protected fun getPathFromUri(photoUri: Uri): String {
        val cursor = activity!!.contentResolver.query(photoUri, null, null, null, null)
        val path: String
        if (cursor == null) {
            path = photoUri.path!!
        } else {
            val idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
            path = if (cursor.moveToFirst() && idx >= 0) cursor.getString(idx) else photoUri.path!!
        }
        // Closing after both branches releases the cursor whichever way the path was found; the
        // safe call covers the null-cursor case.
        cursor?.close()
        return path
    }
}
