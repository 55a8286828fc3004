/*
 * Concrete pin-map screen that forwards every camera, pin and back event to SelectPlacePresenter.
 * Moxy gets that presenter from providePresenter, with a router and a location repository resolved
 * from kodein.
 */
package ru.dalnezo.helpme2.ui.map.selectplace

import android.os.Bundle
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.github.salomonbrys.kodein.Kodein
import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment
import com.google.android.gms.maps.model.LatLng

import ru.dalnezo.helpme2.R
import ru.dalnezo.helpme2.di.modules.repositoryModule
import ru.dalnezo.helpme2.ui.map.PinMapFragment

/**
 * The client moves the map under the pin (or searches an address) to the place where the task is
 * to be done, then goes on to the workers near it.
 */
class SelectPlaceFragment : PinMapFragment(), SelectPlaceView {

    companion object {
        private const val KEY_TASK_TYPE = "key_task_type"

        /**
         * The id is kept in the arguments so it survives recreation. onNextClicked reads arguments
         * without a null check, so the fragment must be built here.
         */
        fun createSelectPlaceFragment(taskId: String) = SelectPlaceFragment().apply {
            arguments = Bundle().apply { putString(KEY_TASK_TYPE, taskId) }
        }
    }

    @InjectPresenter
    lateinit var presenter: SelectPlacePresenter

    override val modificator: Kodein.Module = repositoryModule

    override val autocompleteFragmentFactory: () -> PlaceAutocompleteFragment = SelectPlaceAutocompleteFragmentFactory
    override val titleRes = R.string.execution_place_screen

    @ProvidePresenter
    fun providePresenter() = SelectPlacePresenter(
            kodein.value.Instance(RouterTypeReference()),
            kodein.value.Instance(LocationRepoTypeReference())
    )

    override fun onCameraMoveStarted() = presenter.cameraMoveStarted()
    override fun onCameraIdle() = presenter.cameraIsIdle()
    override fun onPinClicked() = presenter.onPinClicked()
    override fun onBackClicked() = presenter.onBackClicked()

    override fun onNextClicked() {
        val clientLocation = getLastLocation(googleApiClient)?.let { LatLng(it.latitude, it.longitude) }
        // Sends the pin's camera target, the stored id (empty if missing) and the device's last
        // known place. The target is null without a map, and the place is null when no last
        // location is available.
        presenter.goToWorkersMap(map?.camTargetPosition, arguments.getString(KEY_TASK_TYPE, ""), clientLocation)
    }
}
