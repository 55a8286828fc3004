/*
 * Drives the worker-area map screens. Camera events change the pin color and the map components
 * through viewState, and a shared Handler restores the pin after a delay. Buttons save the chosen
 * location through IWorkerProfileRepo; on success the Router moves on, and on failure showError is
 * called.
 */
package ru.dalnezo.helpme2.ui.map.workerarea

import android.os.Handler

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter

import ru.dalnezo.helpme2.data.Location
import ru.dalnezo.helpme2.domain.repository.IBackgroundTaskListener
import ru.dalnezo.helpme2.domain.repository.ISelectScreenRepo
import ru.dalnezo.helpme2.domain.repository.IWorkerProfileRepo
import ru.dalnezo.helpme2.ui.Screens
import ru.terrakok.cicerone.Router

@InjectViewState
class WorkerAreaPresenter(val router: Router,
                          val repository: IWorkerProfileRepo,
                          val selectScreenRepo: ISelectScreenRepo)
    : MvpPresenter<WorkerAreaView>() {

    /**
     * Handler() binds to the looper of the thread that first calls onPinClicked.
     */
    private val handler: Handler by lazy {
        Handler()
    }
    /**
     * Milliseconds, measured from the latest click or move start.
     */
    private val DELAY_TIME = 1000L

    /**
     * Each move start posts a fresh restore. Starts at 0 ms and 600 ms give a restore at 1600 ms.
     */
    fun cameraMoveStarted() {
        // Person is moving map (maybe zooming)
        onPinClicked()
        viewState.clearMapDuringMove()
    }

    fun cameraIsIdle() {
        viewState.showMapComponents()
    }

    fun onPinClicked() {
        viewState.makePinWight()

        // A restore from an earlier move is removed, so it cannot fire while a later move is still
        // going.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            viewState.restorePinColor()
        }, DELAY_TIME)
    }

    /**
     * Nothing is saved while the pin is still in its default position.
     */
    fun onNextButtonClicked(location: Location, isInDefaultPosition: Boolean) {
        if (!isInDefaultPosition) {
            saveLocation(location)
        } else {
            viewState.showSelectAreaRationaleDialog()
        }
    }

    private fun saveLocation(location: Location) {
        repository.setWorkerLocation(location, object : IBackgroundTaskListener<String> {
            override fun onResult(result: String) {
                navigateToChooseTasksScreen()
            }

            override fun onError(throwable: Throwable) {
                viewState.showError()
            }
        })
    }

    private fun navigateToChooseTasksScreen() {
        try {
            router.navigateTo(
                    Screens.WORKER_BOTTOM_TABS_SCREEN.screenKey,
                    Screens.WORKER_CHOOSE_TASKS_SCREEN.screenKey
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Unlike Next, this saves whatever the position is and exits on success.
     */
    fun onConfirmButtonClicked(location: Location) {
        repository.setWorkerLocation(location, object : IBackgroundTaskListener<String> {
            override fun onResult(result: String) {
                router.exit()
            }

            override fun onError(throwable: Throwable) {
                viewState.showError()
            }
        })
    }

    fun onFirstTimeEditAreaScreenOpen() {
        getWorkerLocation()
    }

    /**
     * Stores the profile-creator screen key through saveLastVisitedScreen.
     */
    fun onFirstSelectAreaScreenLoad() {
        selectScreenRepo.saveLastVisitedScreen(Screens.WORKER_PROFILE_CREATOR_SCREEN.screenKey)
    }


    private fun getWorkerLocation() {
        repository.getWorkerLocation(object : IBackgroundTaskListener<Location> {
            override fun onResult(result: Location) {
                setWorkerLocation(result)
            }

            override fun onError(throwable: Throwable) {
                viewState.setDefaultCameraLocation()
            }
        })
    }

    private fun setWorkerLocation(location: Location) {
        // If either coordinate is -1.0, the camera goes to the default location, so (55.0, -1.0)
        // is not shown.
        if (location.lat != -1.0 && location.lon != -1.0) {
            viewState.setWorkerLocation(location)
        } else {
            viewState.setDefaultCameraLocation()
        }
    }

    fun onBackClicked() {
        router.exit()
    }

    fun onSelectAreaBackClicked() {
        // Uses navigateTo, not exit, to open the profile creator screen.
        router.navigateTo(Screens.WORKER_PROFILE_CREATOR_SCREEN.screenKey)
    }

}
