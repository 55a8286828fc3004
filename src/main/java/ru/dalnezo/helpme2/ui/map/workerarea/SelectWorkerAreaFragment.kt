/*
 * Lets a worker pick their work area during registration on the shared pin map. Map, pin, back and
 * next events go to a WorkerAreaPresenter built from the select-screen router and repository
 * references, which differ from the edit screen's. The presenter hears of the first load once per
 * fresh creation, and it may ask this view to show a rationale dialog for the area choice.
 */
package ru.dalnezo.helpme2.ui.map.workerarea

import android.os.Bundle
import android.view.View
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.github.salomonbrys.kodein.Kodein
import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment

import ru.dalnezo.helpme2.R
import ru.dalnezo.helpme2.di.modules.repositoryModule
import ru.dalnezo.helpme2.ui.dialogs.RationaleDialog
import ru.dalnezo.helpme2.ui.map.PinMapFragment

/**
 * Registration step: the worker puts the pin on the centre of the area they work in.
 */
class SelectWorkerAreaFragment : PinMapFragment(), WorkerAreaView {

    companion object {
        fun createSelectWorkerAreaFragment() = SelectWorkerAreaFragment()
    }

    @InjectPresenter
    lateinit var presenter: WorkerAreaPresenter

    override val modificator: Kodein.Module = repositoryModule

    override val autocompleteFragmentFactory: () -> PlaceAutocompleteFragment = SelectWorkerAreaAutocompleteFragmentFactory
    override val titleRes = R.string.execution_area_screen

    @ProvidePresenter
    fun providePresenter() = WorkerAreaPresenter(
            kodein.value.Instance(SelectWorkerAreaRouterReference()),
            kodein.value.Instance(SelectWorkerAreaWorkerProfileRepoReference()),
            kodein.value.Instance(SelectWorkerAreaSelectScreenRepoReference())
    )

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A non-null saved state means the fragment is being restored, so the first-load call is
        // skipped and not repeated.
        if (savedInstanceState == null) presenter.onFirstSelectAreaScreenLoad()
    }

    override fun onCameraMoveStarted() = presenter.cameraMoveStarted()
    override fun onCameraIdle() = presenter.cameraIsIdle()
    override fun onPinClicked() = presenter.onPinClicked()
    override fun onBackClicked() = presenter.onSelectAreaBackClicked()

    override fun onNextClicked() {
        // Along with the pin's place, the presenter learns whether the pin is still in its default
        // position. With no pin location, nothing is sent.
        pinLocation?.let { presenter.onNextButtonClicked(it, isInDefaultPosition) }
    }

    override fun showSelectAreaRationaleDialog() {
        RationaleDialog.newInstance(R.string.message_select_area).show(fragmentManager, RationaleDialog.TAG)
    }
}
