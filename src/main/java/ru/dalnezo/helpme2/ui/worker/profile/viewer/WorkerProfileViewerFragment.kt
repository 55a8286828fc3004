/*
 * Shows a worker's profile and forwards user actions to a Moxy presenter, which answers through
 * the WorkerProfileViewerView methods. The presenter is created by providePresenter with a Router
 * and a profile repository taken from Kodein. Taps on the photo, the work area and the
 * enable/disable label go to the presenter through onClick. The edit menu item passes its icon to
 * the presenter, which tints or clears it through makeEditIconGreen and returnEditIconColor.
 * Enabling or disabling the profile opens a confirmation dialog whose "yes" answer returns to the
 * presenter.
 */
package ru.dalnezo.helpme2.ui.worker.profile.viewer

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.ActionBar
import android.support.v7.app.AppCompatActivity
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.facebook.drawee.view.SimpleDraweeView
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.instance

import ru.dalnezo.helpme2.R
import ru.dalnezo.helpme2.data.WorkerFull
import ru.dalnezo.helpme2.di.modules.repositoryModule
import ru.dalnezo.helpme2.domain.repository.IWorkerProfileRepo
import ru.dalnezo.helpme2.ui.dialogs.ConfirmationDialogFragment
import ru.dalnezo.helpme2.ui.worker.profile.BaseWorkerProfileFragment
import ru.terrakok.cicerone.Router

class WorkerProfileViewerFragment : BaseWorkerProfileFragment(),
        WorkerProfileViewerView, View.OnClickListener,
        ConfirmationDialogFragment.ConfirmationDialogCallback {

    @InjectPresenter
    lateinit var presenter: WorkerProfileViewerPresenter

    /**
     * Supplies repositoryModule to the base class; providePresenter resolves Router and
     * IWorkerProfileRepo through Kodein.
     */
    override val modificator: Kodein.Module = repositoryModule

    /**
     * Resolved on first use; the cast fails if the host activity is not an AppCompatActivity, and
     * adjustToolbar's !! throws if the activity has no support action bar.
     */
    private val toolbar: ActionBar? by lazy {
        (activity as AppCompatActivity).supportActionBar
    }

    override val layoutId: Int? = R.layout.fragment_profile_worker

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val workerProfilePhoto: SimpleDraweeView = this.view!!.findViewById(R.id.worker_profile_photo)
        // The placeholder is set on every view creation, before any photo URI arrives from the
        // presenter.
        setPhotoPlaceHolder(workerProfilePhoto)
        // A non-null bundle means the fragment is being recreated, e.g. after rotation; the
        // presenter and its queued commands survive, so the data is not loaded again.
        if (savedInstanceState == null) {
            presenter.onFirstScreenLoad()
        }
    }

    override fun setOnClickListeners() {
        val workerProfilePhoto: View = view!!.findViewById(R.id.worker_profile_photo)
        workerProfilePhoto.setOnClickListener(this)

        val workerArea: View = view!!.findViewById(R.id.worker_area)
        workerArea.setOnClickListener(this)

        val stopWorkedButton = view!!.findViewById<TextView>(R.id.tv_enable_profile)
        stopWorkedButton.setOnClickListener(this)
    }

    /**
     * Matches the clicked view against views looked up by id; a view that matches none of the
     * three branches is ignored.
     */
    override fun onClick(view: View?) {
        when (view) {
            this.view!!.findViewById<SimpleDraweeView>(R.id.worker_profile_photo) -> presenter.onPhotoClicked()
            this.view!!.findViewById<LinearLayout>(R.id.worker_area) -> presenter.onWorkerAreaClicked()
            this.view!!.findViewById<TextView>(R.id.tv_enable_profile) -> presenter.enableOrDisableProfile()
        }
    }

    companion object {
        fun createWorkerProfileViewerFragment() = WorkerProfileViewerFragment()
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater?.inflate(R.menu.menu_worker_profile_viewer, menu)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the title and the hidden up arrow are restored when this screen
        // becomes visible again after another screen changed the toolbar.
        adjustToolbar()
    }

    private fun adjustToolbar() {
        toolbar!!.run {
            setTitle(R.string.profile_viewer_screen)
            setDisplayHomeAsUpEnabled(false)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.edit -> {
                // The icon drawable is handed to the presenter, which decides whether to tint it
                // or clear the tint.
                val icon = item.icon
                presenter.onEditItemClicked(icon)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun makeEditIconGreen(editIcon: Drawable) {
        // MULTIPLY mode multiplies each pixel of the icon by the greenBlue color, tinting it while
        // keeping its shape and alpha.
        editIcon.colorFilter = PorterDuffColorFilter(
                ContextCompat.getColor(context!!, R.color.greenBlue),
                PorterDuff.Mode.MULTIPLY
        )
    }

    override fun returnEditIconColor(editIcon: Drawable) {
        editIcon.clearColorFilter()
    }

    override fun displayWorkerProfileData(worker: WorkerFull, profileEnabled: Boolean) {
        displayCommonWorkerProfileData(worker)
        view!!.findViewById<TextView>(R.id.tv_worker_name).text = worker.name
        view!!.findViewById<TextView>(R.id.tv_worker_phone_alt).text = worker.additionalPhone
        view!!.findViewById<SimpleDraweeView>(R.id.worker_profile_photo).setImageURI(worker.url)

        // The label offers the opposite of the current state: an enabled profile shows the disable
        // text, and a disabled profile shows the enable text.
        if (profileEnabled) {
            view!!.findViewById<TextView>(R.id.tv_enable_profile).text = activity!!.getString(R.string.disable_worker_profile)
        } else {
            view!!.findViewById<TextView>(R.id.tv_enable_profile).text = activity!!.getString(R.string.enable_worker_profile)
        }
    }

    override fun showError() {
        Toast.makeText(activity, "Ошибка", Toast.LENGTH_SHORT).show()
    }

    /**
     * Both confirmation dialogs end up here, so the presenter decides whether the confirmed action
     * enables or disables the profile.
     */
    override fun onConfirmationDialogYesClicked() {
        presenter.onDialogYesClicked()
    }

    override fun showDisableProfileButton() {
        view!!.findViewById<TextView>(R.id.tv_enable_profile).text = activity!!.getString(R.string.enable_worker_profile)
    }

    override fun showEnableProfileButton() {
        view!!.findViewById<TextView>(R.id.tv_enable_profile).text = activity!!.getString(R.string.disable_worker_profile)
    }

    override fun showDisableProfileDialog() {
        val message = activity!!.resources.getString(R.string.message_disable_worker_profile)
        val dialogFragment = ConfirmationDialogFragment.createConfirmationDialogFragment(message)
        // Makes this fragment, which implements ConfirmationDialogCallback, the dialog's target;
        // the request code is not checked anywhere shown.
        dialogFragment.setTargetFragment(this, 0)
        dialogFragment.show(fragmentManager, ConfirmationDialogFragment.TAG)
    }

    override fun showEnableProfileDialog() {
        val message = activity!!.resources.getString(R.string.message_enable_worker_profile)
        val dialogFragment = ConfirmationDialogFragment.createConfirmationDialogFragment(message)
        dialogFragment.setTargetFragment(this, 0)
        dialogFragment.show(fragmentManager, ConfirmationDialogFragment.TAG)
    }

    /**
     * Called by the generated presenter binder instead of a no-argument constructor; .value
     * resolves each dependency from Kodein at creation time.
     */
    @ProvidePresenter
    fun providePresenter(): WorkerProfileViewerPresenter {
        return WorkerProfileViewerPresenter(instance<Router>().value, instance<IWorkerProfileRepo>().value)
    }
}
