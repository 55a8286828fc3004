/*
 * Shows the details of a favourite worker handed in through the fragment arguments and passes user
 * actions to a Moxy presenter, while carrying out the view commands of ClientFavoriteDetailsView.
 * The factory method stores the worker. onViewCreated sets a photo placeholder and, on first
 * creation or with a newly provided presenter, passes that worker to the presenter. Phone taps go
 * to the presenter, which can open the call dialog. Its callback doPhoneCall checks CALL_PHONE
 * before presenter.startPhone, and the view's startPhone launches the call.
 */
package ru.dalnezo.helpme2.ui.client.favorites.details

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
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
import ru.dalnezo.helpme2.domain.repository.IFavWorkersRepo
import ru.dalnezo.helpme2.ui.BaseFragment
import ru.dalnezo.helpme2.ui.dialogs.PhoneCallDialogFragment
import ru.dalnezo.helpme2.utils.extensions.PHONE_CALL_PERMISSION_REQUEST_CODE
import ru.dalnezo.helpme2.utils.extensions.isPermissionGranted
import ru.dalnezo.helpme2.utils.extensions.requestPermission
import ru.terrakok.cicerone.Router

/**
 * Besides the view contract, the fragment is the single click listener for its widgets and the
 * callback target of the phone call dialog.
 */
class ClientFavoriteDetailsFragment : BaseFragment(), ClientFavoriteDetailsView,
View.OnClickListener, PhoneCallDialogFragment.PhoneCallDialogCallback {

    @InjectPresenter
    lateinit var presenter: ClientFavoriteDetailsPresenter

    /**
     * Repository bindings handed to BaseFragment through the overridden modificator.
     */
    override val modificator: Kodein.Module = repositoryModule

    /**
     * Lazy, so the activity is read only on first use, after the fragment is attached. It assumes
     * the host is an AppCompatActivity, and adjustToolbar's !! throws if no support action bar is
     * set.
     */
    private val toolbar by lazy {
        (activity as AppCompatActivity).supportActionBar
    }

    override val layoutId: Int? = R.layout.fragment_profile_worker

    /**
     * Set when Moxy makes a new presenter for this fragment, which holds no worker yet.
     */
    private var isPresenterNew = false

    /**
     * Moxy calls this only when it has no stored presenter for the fragment, so the flag marks a
     * presenter that has not been given the worker yet.
     */
    @ProvidePresenter
    fun providePresenter(): ClientFavoriteDetailsPresenter = ClientFavoriteDetailsPresenter(
            instance<Router>().value,
            instance<IFavWorkersRepo>().value).also { isPresenterNew = true }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val photo = requireView().findViewById<SimpleDraweeView>(R.id.worker_profile_photo)
        setPhotoPlaceHolder(photo)

        // A null bundle means first creation. On recreation a presenter kept by Moxy already
        // holds the worker, so only a new one (after process death) is asked to load it again.
        if (savedInstanceState == null || isPresenterNew) {
            // Requires creation through createClientFavoriteDetailsFragment, because the !! and
            // the cast expect a WorkerFull under KEY_WORKER.
            presenter.onFirstScreenLoad(arguments!!.getSerializable(KEY_WORKER) as WorkerFull)
        }
    }

    /**
     * The worker goes into the arguments, so each fragment keeps its own and gets it back when it
     * is restored.
     */
    companion object {
        // Key of the worker handed over from the factory method below
        private const val KEY_WORKER = "key_worker"
        fun createClientFavoriteDetailsFragment(worker: WorkerFull):
                ClientFavoriteDetailsFragment {
            return ClientFavoriteDetailsFragment().apply {
                arguments = Bundle().apply { putSerializable(KEY_WORKER, worker) }
            }
        }
    }


    /**
     * Fills the profile from the worker and shows the favourite checkbox. A blank additional phone
     * leaves the alternate phone view with whatever text the layout gives it.
     */
    override fun displayData(worker: WorkerFull) {
        requireView().findViewById<SimpleDraweeView>(R.id.worker_profile_photo).setImageURI(
                worker.url)
        requireView().findViewById<CheckBox>(R.id.favorite_worker_sign).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_worker_name).text = worker.name
        requireView().findViewById<TextView>(R.id.tv_worker_rating).text = worker.rating.toString()
        requireView().findViewById<CheckBox>(R.id.favorite_worker_sign).isChecked =
                worker.isFavorite
        requireView().findViewById<TextView>(R.id.tv_worker_job_types).text = worker.jobTypes

        requireView().findViewById<TextView>(R.id.tv_worker_phone).text = worker.phone

        if (worker.additionalPhone.isNotBlank()) {
            requireView().findViewById<TextView>(R.id.tv_worker_phone_alt).text =
                    worker.additionalPhone
        }
    }
    /**
     * Registers the photo, both phone views, the area block and the favourite checkbox, all with
     * this fragment as the shared listener that onClick tells apart.
     */
    override fun setOnClickListeners() {
        listOf(
                requireView().findViewById<SimpleDraweeView>(R.id.worker_profile_photo),
                requireView().findViewById<TextView>(R.id.tv_worker_phone),
                requireView().findViewById<TextView>(R.id.tv_worker_phone_alt),
                requireView().findViewById<LinearLayout>(R.id.worker_area),
                requireView().findViewById<CheckBox>(R.id.favorite_worker_sign)).forEach {
            it.setOnClickListener(this)
        }
    }

    /**
     * Each branch looks its view up again and matches the clicked view by equality. For the
     * checkbox, isChecked already holds the toggled state because a CheckBox flips before its
     * click listener runs, so unchecked becomes true here.
     */
    override fun onClick(view: View?) {
        when (view) {
            requireView().findViewById<SimpleDraweeView>(R.id.worker_profile_photo) -> presenter.onPhotoClicked()
            requireView().findViewById<TextView>(R.id.tv_worker_phone) -> {
                val phoneNumber = requireView().findViewById<TextView>(R.id.tv_worker_phone).text
                presenter.onPhoneNumberClicked(phoneNumber as String)
            }
            requireView().findViewById<TextView>(R.id.tv_worker_phone_alt) -> {
                val phoneNumber = requireView().findViewById<TextView>(R.id.tv_worker_phone_alt).text
                presenter.onPhoneNumberClicked(phoneNumber as String)
            }
            requireView().findViewById<LinearLayout>(R.id.worker_area) -> presenter.onWorkerAreaClicked()
            requireView().findViewById<CheckBox>(R.id.favorite_worker_sign) -> presenter.onFavoriteSignClicked(requireView().findViewById<CheckBox>(R.id.favorite_worker_sign).isChecked)
        }
    }

    /**
     * The target fragment is how the dialog gets back to this fragment as its
     * PhoneCallDialogCallback.
     */
    override fun showMakePhoneCallDialog(phoneNumber: String) {
        val dialogFragment = PhoneCallDialogFragment.createPhoneCallDialogFragment(phoneNumber)
        dialogFragment.setTargetFragment(this, 0)
        dialogFragment.show(fragmentManager, "Dialog")
    }

    /**
     * CALL_PHONE is a runtime permission from API 23 (M). Below that it is granted at install, so
     * the call proceeds directly.
     */
    override fun doPhoneCall(phoneNumber: String){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            when {
                ContextCompat.checkSelfPermission(context,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED -> requestPermission(
                        this, PHONE_CALL_PERMISSION_REQUEST_CODE,
                        Manifest.permission.CALL_PHONE,
                        R.string.permission_rationale_phone_call)
                else -> presenter.startPhone()
            }
        }
        else presenter.startPhone()
    }

    /**
     * Continues only when the code is the phone call request and CALL_PHONE was granted. A denial
     * or any other request does nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<out String>,
                                            grantResults: IntArray) {
        if (requestCode == PHONE_CALL_PERMISSION_REQUEST_CODE && isPermissionGranted(
                        permissions, grantResults,
                        Manifest.permission.CALL_PHONE)) {
            presenter.startPhone()
        }
    }

    /**
     * ACTION_CALL dials at once without the dialer's confirmation, which is why CALL_PHONE is
     * checked first. If the fragment is detached, activity is null and nothing starts.
     */
    override fun startPhone(phoneNumber: String) {
        val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:$phoneNumber"))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity?.startActivity(intent)
    }

    /**
     * The drawable stays visible until displayData's URI loads or if it fails to load.
     */
    private fun setPhotoPlaceHolder(photo: SimpleDraweeView) {
        photo.hierarchy.setPlaceholderImage(R.drawable.ic_userpic_1)
    }

    /**
     * Runs on every start, so title and up arrow are restored when the screen comes back into
     * view.
     */
    override fun onStart() {
        super.onStart()
        adjustToolbar()
    }

    private fun adjustToolbar() {
        toolbar!!.apply {
            setTitle(R.string.profileScreen)
            setDisplayHomeAsUpEnabled(true)
            // A resource id of 0 makes the action bar use the theme's default up indicator.
            setHomeAsUpIndicator(0)
        }
    }

    /**
     * The toolbar's up arrow arrives as android.R.id.home. Returning true marks it handled, and
     * other items go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                presenter.onBackClicked()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Inverts the checkbox, undoing the user's toggle: a box that just became checked goes back to
     * unchecked.
     */
    override fun returnStarState() {
        requireView().findViewById<CheckBox>(R.id.favorite_worker_sign).isChecked =
                !requireView().findViewById<CheckBox>(R.id.favorite_worker_sign).isChecked
    }

    /**
     * Replaces only the rating text and leaves the rest of the profile as displayData set it.
     */
    override fun updateRating(workerRating: Long) {
        requireView().findViewById<TextView>(R.id.tv_worker_rating).text = workerRating.toString()
    }

    /**
     * A short generic toast with no detail about which action failed.
     */
    override fun showError() {
        Toast.makeText(activity,"Ошибка", Toast.LENGTH_SHORT).show()
    }

}
