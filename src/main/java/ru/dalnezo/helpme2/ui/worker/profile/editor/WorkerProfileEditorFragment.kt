/*
 * Shows the worker's profile in editable form and passes every user action to
 * WorkerProfileEditorPresenter, which answers through the WorkerProfileEditorView methods. When
 * the view is created, the fragment sets up the extra-phone field, hides the bottom navigation and
 * calls presenter.onScreenLoad. That call makes the fragment swap labels for edit fields, fill
 * them, show the photo and attach click listeners. The confirm menu item hands the typed name and
 * extra phone to the presenter, and a gallery pick comes back through onActivityResult. When the
 * view is destroyed, the bottom navigation comes back and the up button is turned off.
 */
package ru.dalnezo.helpme2.ui.worker.profile.editor

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.ActionBar
import android.support.v7.app.AppCompatActivity
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.facebook.drawee.view.SimpleDraweeView
import com.github.salomonbrys.kodein.instance

import ru.dalnezo.helpme2.R
import ru.dalnezo.helpme2.data.WorkerFull
import ru.dalnezo.helpme2.di.modules.repositoryModule
import ru.dalnezo.helpme2.domain.repository.IWorkerProfileRepo
import ru.dalnezo.helpme2.ui.worker.WorkerTabActivity
import ru.dalnezo.helpme2.ui.worker.profile.BaseWorkerProfileFragment
import ru.terrakok.cicerone.Router

class WorkerProfileEditorFragment : BaseWorkerProfileFragment(), WorkerProfileEditorView, View.OnClickListener {

    @InjectPresenter lateinit var presenter: WorkerProfileEditorPresenter

    override val modificator = repositoryModule

    override val layoutId = R.layout.fragment_profile_worker

    /**
     * Resolved on first use. The cast assumes the host is an AppCompatActivity, and adjustToolbar
     * needs the action bar to be non-null.
     */
    private val toolbar: ActionBar? by lazy { (activity as AppCompatActivity).supportActionBar }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The extra-phone field gets a listener from getEditPhoneListener for text changes and
        // another for focus changes.
        getView().findViewById<EditText>(R.id.et_worker_phone_alt).apply {
            addTextChangedListener(getEditPhoneListener(this))
            onFocusChangeListener = getEditPhoneListener(this)
        }
        // Hidden here and shown again in onDestroyView, so these two calls must stay paired.
        hideBottomNav((activity as WorkerTabActivity).bottomNavigationView)

        val draweeView = getView().findViewById<SimpleDraweeView>(R.id.worker_profile_photo)
        setPhotoPlaceHolder(draweeView)

        // Called last because the presenter's callbacks look up views and attach click listeners,
        // so the layout set up above must already be in place.
        presenter.onScreenLoad()
    }

    /**
     * Run from onStart, so the title and the clear icon used as the up button are applied each
     * time the screen becomes visible again.
     */
    private fun adjustToolbar() = toolbar!!.apply {
        setTitle(R.string.profile_editor_screen)
        setDisplayHomeAsUpEnabled(true)
        setHomeAsUpIndicator(R.drawable.ic_clear_profile_edit)
    }

    override fun adjustLayout() {
        // Only the name EditText is checked. If it is already visible the swap has been done, so a
        // repeated call changes nothing.
        if (getView().findViewById<EditText>(R.id.et_worker_name).visibility == GONE) {
            getView().findViewById<TextView>(R.id.tv_worker_name).visibility = GONE
            getView().findViewById<EditText>(R.id.et_worker_name).visibility = VISIBLE
            getView().findViewById<TextView>(R.id.tv_worker_phone_alt).visibility = GONE
            getView().findViewById<EditText>(R.id.et_worker_phone_alt).visibility = VISIBLE
        }
    }

    override fun setOnClickListeners() {
        getView().findViewById<LinearLayout>(R.id.task_types).isClickable = true
        listOf(
                getView().findViewById<SimpleDraweeView>(R.id.worker_profile_photo),
                getView().findViewById<TextView>(R.id.tv_worker_phone),
                getView().findViewById<LinearLayout>(R.id.worker_area),
                getView().findViewById<LinearLayout>(R.id.task_types)
        ).forEach { it.setOnClickListener(this) }
    }

    override fun onClick(view: View?) {
        // Views are matched by identity against views fetched again from the layout. A click from
        // any other view falls through and does nothing.
        when (view) {
            (getView().findViewById<SimpleDraweeView>(R.id.worker_profile_photo)) -> presenter.onPhotoClicked()
            (getView().findViewById<TextView>(R.id.tv_worker_phone)) -> presenter.onMainPhoneClicked()
            (getView().findViewById<LinearLayout>(R.id.worker_area)) -> presenter.onWorkerAreaClicked()
            (getView().findViewById<LinearLayout>(R.id.task_types)) -> presenter.onTaskTypesClicked()
        }
    }

    override fun choosePhoto() {
        openGallery()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled picks and results for other request codes are ignored, and so is a result
        // whose Intent or URI is null.
        if (requestCode == PIC_FROM_GALLERY && resultCode == Activity.RESULT_OK) {
            data?.data?.let { uri ->
                presenter.onPhotoChosen(data.dataString!!, getPathFromUri(uri))
            }
        }
    }

    override fun setPhoto(photoUriString: String) {
        getView().findViewById<SimpleDraweeView>(R.id.worker_profile_photo).setImageURI(photoUriString)
    }

    override fun displayWorkerProfileData(worker: WorkerFull) {
        displayCommonWorkerProfileData(worker)

        // A field that already holds text is not overwritten, so what the user typed stays when
        // onScreenLoad runs again. An empty stored extra phone never fills the field.
        if (getView().findViewById<EditText>(R.id.et_worker_name).text.isEmpty())
            getView().findViewById<EditText>(R.id.et_worker_name).setText(worker.name)
        if (getView().findViewById<EditText>(R.id.et_worker_phone_alt).text.isEmpty() && worker.additionalPhone.isNotEmpty())
            getView().findViewById<EditText>(R.id.et_worker_phone_alt).setText(worker.additionalPhone)
    }

    override fun showOnMainPhoneClickMessage() {
        // 3000 is the display time in milliseconds.
        Snackbar.make(view as View, R.string.message_cannot_edit_main_phone, 3000).show()
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater?.inflate(R.menu.menu_worker_profile_editor, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        // The home button shows the clear icon set in adjustToolbar and closes the editor without
        // saving.
        android.R.id.home -> {
            presenter.onDismissItemClicked()
            true
        }
        R.id.confirm -> {
            // The field text is sent as it is, and the presenter decides whether anything changed.
            presenter.onConfirmItemClicked(
                    getView().findViewById<EditText>(R.id.et_worker_name).text.toString(),
                    getView().findViewById<EditText>(R.id.et_worker_phone_alt).text.toString()
            )
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        adjustToolbar()
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard every time the fragment pauses, for example when another screen opens
        // on top.
        hideKeyboard(activity)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the up button set by adjustToolbar and brings back the bottom navigation hidden
        // in onViewCreated.
        toolbar?.setDisplayHomeAsUpEnabled(false)
        showBottomNav((activity as WorkerTabActivity).bottomNavigationView)
    }

    /**
     * Called through the presenters binder to build the presenter with a Router and an
     * IWorkerProfileRepo looked up from Kodein.
     */
    @ProvidePresenter
    fun providePresenter() =
            WorkerProfileEditorPresenter(
                    instance<Router>().value,
                    instance<IWorkerProfileRepo>().value
            )

    override fun showUploadPhotoError() {
        Toast.makeText(activity, R.string.message_error_uploading_photo, Toast.LENGTH_SHORT).show()
    }

    override fun showUploadOptionalDataError() {
        Toast.makeText(activity, R.string.message_error_uploading_data, Toast.LENGTH_SHORT).show()
    }

    companion object {
        fun createWorkerProfileEditorFragment() = WorkerProfileEditorFragment()
    }
}
