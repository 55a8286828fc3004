/*
 * Lets a worker change their saved work area on the shared pin map. Camera, pin, back and confirm
 * events go to a WorkerAreaPresenter whose router and repositories come from the repository
 * module. The presenter answers through setWorkerLocation or setDefaultCameraLocation to decide
 * where the camera starts.
 */
package ru.dalnezo.helpme2.ui.map.workerarea

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.github.salomonbrys.kodein.Kodein
import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment

import ru.dalnezo.helpme2.R
import ru.dalnezo.helpme2.data.Location
import ru.dalnezo.helpme2.di.modules.repositoryModule
import ru.dalnezo.helpme2.ui.map.PinMapFragment

/**
 * Opens on the worker's saved area (else the device's place, else the default one); confirming
 * saves the place under the pin and goes back.
 */
class EditWorkerAreaFragment : PinMapFragment(), WorkerAreaView {

    companion object {
        fun createEditWorkerAreaFragment() = EditWorkerAreaFragment()
    }

    @InjectPresenter
    lateinit var presenter: WorkerAreaPresenter

    override val modificator: Kodein.Module = repositoryModule

    override val autocompleteFragmentFactory: () -> PlaceAutocompleteFragment = EditWorkerAreaAutocompleteFragmentFactory
    override val titleRes = R.string.execution_area_screen

    @ProvidePresenter
    fun providePresenter() = WorkerAreaPresenter(
            kodein.value.Instance(EditWorkerAreaRouterReference()),
            kodein.value.Instance(EditWorkerAreaWorkerProfileRepoReference()),
            kodein.value.Instance(EditWorkerAreaSelectScreenRepoReference())
    )

    /**
     * With no kept camera position, the presenter chooses the starting place. Once a position is
     * kept, the base class places the camera itself.
     */
    override fun locateCamera() {
        if (lastCameraPosition != null) super.locateCamera() else presenter.onFirstTimeEditAreaScreenOpen()
    }

    override fun onCameraMoveStarted() = presenter.cameraMoveStarted()
    override fun onCameraIdle() = presenter.cameraIsIdle()
    override fun onPinClicked() = presenter.onPinClicked()
    override fun onBackClicked() = presenter.onBackClicked()

    /**
     * Nothing is sent while the pin has no location; otherwise the presenter gets the place under
     * the pin.
     */
    override fun onNextClicked() {
        pinLocation?.let { presenter.onConfirmButtonClicked(it) }
    }

    override fun setWorkerLocation(coordinates: Location) {
        moveCameraWithHouseLevelZoom(coordinates)
    }

    /**
     * Calls the base placement directly rather than the override above, so a request for the
     * default never loops back into the presenter.
     */
    override fun setDefaultCameraLocation() {
        super.locateCamera()
    }
}
