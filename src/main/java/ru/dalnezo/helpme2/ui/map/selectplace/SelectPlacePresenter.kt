/*
 * Turns map camera and pin events into view commands and handles navigation away from the place
 * picker. While the camera moves, the pin gets makePinWight and the map is cleared until
 * cameraIsIdle shows the components again. A pin click applies makePinWight for one second.
 * goToWorkersMap converts LatLng values to Location and replaces the current screen.
 */
package ru.dalnezo.helpme2.ui.map.selectplace

import android.os.Handler
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.google.android.gms.maps.model.LatLng
import ru.dalnezo.helpme2.data.Location
import ru.dalnezo.helpme2.domain.repository.ILocationRepo
import ru.dalnezo.helpme2.ui.Screens
import ru.terrakok.cicerone.Router

@InjectViewState
class SelectPlacePresenter (val router: Router, val repository: ILocationRepo) : MvpPresenter<SelectPlaceView>() {

    /**
     * Handler() binds to the Looper of the thread that first touches this property.
     */
    private val handler: Handler by lazy { Handler() }

    fun cameraMoveStarted() {
        viewState.makePinWight()
        viewState.clearMapDuringMove()
    }

    fun cameraIsIdle() {
        viewState.showMapComponents()
    }

    fun onPinClicked() {
        viewState.makePinWight()
        // After DELAY_TIME, 1000 ms, the pin colour is restored on that Handler's thread.
        handler.postDelayed({
            viewState.restorePinColor()
        }, DELAY_TIME)
    }

    fun goToWorkersMap(selectedPlace: LatLng?, task: String, clientLocation: LatLng? = null) {
        // A null selectedPlace becomes Location(0.0, 0.0), but a null clientLocation stays null in
        // the parameter.
        var selPlace = Location(0.0, 0.0)
        var location: Location? = null
        selectedPlace?.let {
            selPlace = Location(it.latitude, it.longitude)
        }
        clientLocation?.let {
            location = Location(it.latitude, it.longitude)
        }
        router.replaceScreen(Screens.CLIENT_WORKERS_MAP_SCREEN.screenKey, SelectPlaceParameter(selPlace, task, location))
    }

    fun onBackClicked() {
        router.replaceScreen(Screens.CLIENT_TASKS_SCREEN.screenKey)
    }

    companion object {
        private const val DELAY_TIME: Long = 1000
    }
}
