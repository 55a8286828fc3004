/*
 * Screen where a worker fills in a new profile: a name, an additional phone and a photo, with the
 * main phone filled in by the presenter. The fragment forwards clicks and gallery results to
 * WorkerProfileCreatorPresenter, which calls back through the WorkerProfileCreatorView methods to
 * fill fields, ask for a photo pick or show errors. The presenter is built by providePresenter
 * from Kodein instances and placed into the presenter field by the binder. While started, the
 * fragment puts its own toolbar in place, and in onStop it puts the activity's toolbar back.
 */
package ru.dalnezo.helpme2.ui.worker.profile.creator

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.facebook.drawee.view.SimpleDraweeView
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.instance

import ru.dalnezo.helpme2.R
import ru.dalnezo.helpme2.di.modules.repositoryModule
import ru.dalnezo.helpme2.domain.repository.ISelectScreenRepo
import ru.dalnezo.helpme2.domain.repository.IWorkerMainPhoneRepo
import ru.dalnezo.helpme2.domain.repository.IWorkerProfileRepo
import ru.dalnezo.helpme2.ui.worker.profile.BaseWorkerProfileFragment
import ru.terrakok.cicerone.Router

class WorkerProfileCreatorFragment
    : BaseWorkerProfileFragment(), WorkerProfileCreatorView, View.OnClickListener {

    companion object {
        fun createWorkerProfileCreatorFragment(): WorkerProfileCreatorFragment =
                WorkerProfileCreatorFragment()
    }

    override val modificator: Kodein.Module = repositoryModule

    override val layoutId: Int?
        get() = R.layout.fragment_profile_worker_creator

    @InjectPresenter
    lateinit var presenter: WorkerProfileCreatorPresenter

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The additional phone field gets listeners from getEditPhoneListener for both typing and
        // focus changes, and shows the phone_number string as its hint.
        this.view!!.findViewById<EditText>(R.id.et_phone_2).let { et_phone_2 ->
            et_phone_2.addTextChangedListener(getEditPhoneListener(et_phone_2))
            et_phone_2.onFocusChangeListener = getEditPhoneListener(et_phone_2)
            et_phone_2.hint = activity!!.resources.getString(R.string.phone_number)
        }

        // The placeholder is set before any photo arrives, so the view shows it until setPhoto
        // supplies a URI.
        setPhotoPlaceHolder(this.view!!.findViewById(R.id.worker_photo))

        this.view!!.findViewById<SimpleDraweeView>(R.id.worker_photo).setOnClickListener(this)
        this.view!!.findViewById<LinearLayout>(R.id.btn_next).setOnClickListener(this)

        // After recreation savedInstanceState is non-null, so the initial load runs only when the
        // screen is first created.
        if (savedInstanceState == null) {
            presenter.onFirstScreenLoad()
        }
    }

    // Hides the activity's action bar and installs this layout's tlb_toolbar as the support action
    // bar with an up button; passing 0 as the indicator keeps the theme's default arrow, and a tap
    // on it goes to presenter.onBackClicked.
    private fun adjustToolbar() {
        (activity as AppCompatActivity).supportActionBar?.hide()
        val toolbar = (view as View).findViewById<View>(R.id.tlb_toolbar) as Toolbar

        val appCompatActivity = activity as AppCompatActivity
        appCompatActivity.setSupportActionBar(toolbar)
        appCompatActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        appCompatActivity.supportActionBar?.setHomeAsUpIndicator(0)
        appCompatActivity.supportActionBar?.setDisplayShowTitleEnabled(true)

        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                presenter.onBackClicked()
            }
        })
    }

    override fun setMainPhoneNumber(mainPhoneNumber: String) {
        view!!.findViewById<EditText>(R.id.et_phone).setText(mainPhoneNumber)
    }

    override fun setPhoto(photoUriString: String) {
        view!!.findViewById<SimpleDraweeView>(R.id.worker_photo).setImageURI(photoUriString)
    }

    override fun setName(name: String) {
        (view!!.findViewById<EditText>(R.id.et_name)).setText(name)
    }

    override fun setAdditionalPhone(additionalPhone: String) {
        (view!!.findViewById<EditText>(R.id.et_phone_2)).setText(additionalPhone)
    }

    override fun choosePhoto() {
        openGallery()
    }

    // Views are matched by identity against fresh findViewById lookups; a click on any other view
    // does nothing.
    override fun onClick(view: View?) {
        when {
            view == this.view!!.findViewById<SimpleDraweeView>(R.id.worker_photo) ->
                presenter.onPhotoClicked()

            // Sends the current text of the name and additional phone fields; the main phone field
            // is not read here.
            view == this.view!!.findViewById<LinearLayout>(R.id.btn_next) ->
                presenter.onNextBtnClicked(this.view!!.findViewById<EditText>(R.id.et_name).text.toString(),
                        this.view!!.findViewById<EditText>(R.id.et_phone_2).text.toString())
        }
    }

    // Only a successful gallery pick that carries a data URI is handled; cancellations and other
    // request codes are dropped. The presenter receives both the URI string and the path resolved
    // by getPathFromUri.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == PIC_FROM_GALLERY &&
                resultCode == Activity.RESULT_OK &&
                data != null) {

            val uri = data.data
            if (uri != null) {
                val uriStr = data.dataString
                presenter.onPhotoChosen(uriStr, getPathFromUri(uri))
            }
        }
    }

    override fun showUploadPhotoError() {
        Toast.makeText(activity, R.string.message_error_uploading_photo,
                Toast.LENGTH_SHORT).show()
    }

    override fun showUploadOptionalDataError() {
        Toast.makeText(activity, R.string.message_error_uploading_data,
                Toast.LENGTH_SHORT).show()
    }

    override fun onStart() {
        super.onStart()
        adjustToolbar()
    }

    override fun onPause() {
        super.onPause()
        // Hides the soft keyboard each time the fragment pauses.
        super.hideKeyboard(activity!!)
    }

    // Reverses adjustToolbar: the activity's own toolbar becomes the support action bar again and
    // is shown with its title.
    override fun onStop() {
        super.onStop()
        (activity as AppCompatActivity).setSupportActionBar(activity!!.findViewById(R.id.toolbar))
        (activity as AppCompatActivity).supportActionBar?.show()
        (activity as AppCompatActivity).supportActionBar?.setDisplayShowTitleEnabled(true)
    }

    // Builds the presenter from the Router and three repositories resolved through Kodein; the
    // binder calls this when a presenter has to be created.
    @ProvidePresenter
    fun providePresenter(): WorkerProfileCreatorPresenter = WorkerProfileCreatorPresenter(
            instance<Router>().value,
            instance<IWorkerMainPhoneRepo>().value,
            instance<IWorkerProfileRepo>().value,
            instance<ISelectScreenRepo>().value
    )
}
