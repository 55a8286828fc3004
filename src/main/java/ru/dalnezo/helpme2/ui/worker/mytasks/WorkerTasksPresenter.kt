package ru.dalnezo.helpme2.ui.worker.mytasks

import android.location.Geocoder
import android.os.Handler
import android.view.View
import android.widget.RelativeLayout

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter

import ru.dalnezo.helpme2.data.Location
import ru.dalnezo.helpme2.data.UserType
import ru.dalnezo.helpme2.data.WorkerTask
import ru.dalnezo.helpme2.domain.repository.IBackgroundTaskListener
import ru.dalnezo.helpme2.domain.repository.IUserTypeRepo
import ru.dalnezo.helpme2.domain.repository.IWorkerTasksRepo
import ru.dalnezo.helpme2.ui.Screens
import ru.terrakok.cicerone.Router

@InjectViewState
class WorkerTasksPresenter(
    val router: Router,
    val workerTasksRepo: IWorkerTasksRepo,
    val geocoder: Geocoder,
    val userTypeRepo: IUserTypeRepo
) : MvpPresenter<WorkerTasksView>() {

    private val DELAY_TIME = 1000L
    private val workerTaskItems = mutableListOf<WorkerTaskItem>()
    private lateinit var phoneNumber: String
    private lateinit var viewAddress: View
    private lateinit var chosenLocation: Location


    fun onViewAddressClicked(viewAddress: RelativeLayout, location: Location) {
        // Only a location with both coordinates non-zero opens the map. A tap on any other address
        // does nothing.
        if (location.lat != 0.0 && location.lon != 0.0) {
            chosenLocation = location
            viewState.darkenSelectedItem(viewAddress)
            this.viewAddress = viewAddress
            // The item stays darkened for DELAY_TIME (1000 ms) before it is lightened and the map
            // screen opens.
            showMapWithDelay()
        }
    }

    fun onViewPhoneClicked(phoneNumber: String) {
        this.phoneNumber = phoneNumber
        viewState.showMakePhoneCallDialog(phoneNumber)
    }

    private fun showMapWithDelay() {
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, such as the main thread.
        Handler().postDelayed({
            viewState.lightenSelectedItem(viewAddress)
            showAddressOnMap()
        }, DELAY_TIME)
    }

    private fun showAddressOnMap() {
        router.navigateTo(Screens.WORKER_VIEW_LOCATION_SCREEN.screenKey, chosenLocation)
    }

    /**
     * This relies on onViewPhoneClicked having set phoneNumber first. Otherwise the lateinit read
     * throws UninitializedPropertyAccessException.
     */
    fun startPhone() {
        viewState.startPhone(phoneNumber)
    }

    fun onFirstScreenLoad() {
        val userType = userTypeRepo.getUserTypeFromPrefs()
        // A client opening the worker tasks is switched to the worker role first
        if (userType!!.toByte() == UserType.CLIENT_ROLE.userId) {
            userTypeRepo.setUserType(UserType.WORKER_ROLE.userId, object : IBackgroundTaskListener<String> {
                override fun onResult(result: String) {
                    getWorkerTasks()
                    setNumberOfUnreadMessagesToZero()
                }

                override fun onError(throwable: Throwable) {
                    viewState.showError(throwable)
                }

            })
        } else {
            getWorkerTasks()
            setNumberOfUnreadMessagesToZero()
        }
    }

    private fun getWorkerTasks() {
        // Tasks are fetched only while the list is empty, so repeat loads reuse the cached items.
        // onNewTaskReceived clears the list to force a refetch.
        if (workerTaskItems.isEmpty()) {
            workerTasksRepo.getWorkerTasks(object : IBackgroundTaskListener<List<WorkerTask>> {
                override fun onResult(result: List<WorkerTask>) {
                    // Another fetch started before this one returned may have filled the list.
                    workerTaskItems.clear()
                    if (result.isNotEmpty()) {
                        transformIntoWorkerTaskItems(result)
                        viewState.displayTasks(workerTaskItems)
                    } else viewState.showNoTasksMessage()
                }

                override fun onError(throwable: Throwable) {
                    viewState.showError(throwable)
                }
            })
        }
    }

    private fun setNumberOfUnreadMessagesToZero() {
        workerTasksRepo.setNumberOfUnreadMessagesToZero()
        viewState.removeBadgeCount()
    }

    private fun transformIntoWorkerTaskItems(workerTasks: List<WorkerTask>) {
        for (workerTask in workerTasks) {
            // Each task becomes one item whose expandable part is a single-element list.
            workerTaskItems.add(WorkerTaskItem(
                capitalizeFirstLetter(workerTask.taskName),
                workerTask.date,
                listOf(transformTask(workerTask))
            ))
        }
    }

    private fun capitalizeFirstLetter(sentence: String): String {
        // replaceFirst swaps the first occurrence of sentence[0], which is index 0, so "ремонт"
        // becomes "Ремонт". An empty name throws at sentence[0].
        return sentence.replaceFirst(sentence[0], sentence[0].uppercaseChar())
    }

    private fun transformTask(workerTask: WorkerTask): WorkerExpTaskItem {
        return WorkerExpTaskItem(
            getAddressFromCoordinates(workerTask.location),
            workerTask.creatorPhone,
            workerTask.location
        )
    }

    /**
     * Coordinates of (0.0, 0.0) mean no address. Geocoder.getFromLocation blocks and may throw.
     * Null or empty results and any exception each map to their own placeholder text.
     */
    private fun getAddressFromCoordinates(location: Location): String {
        var address: String
        if (location.lat == 0.0 && location.lon == 0.0) {
            address = "Адрес не указан"
        } else {
            try {
                val locationAddressList =
                    geocoder.getFromLocation(location.lat, location.lon, 1)
                if (locationAddressList != null && locationAddressList.isNotEmpty()) {
                    address = locationAddressList.first().getAddressLine(0)
                } else {
                    address = "Адрес неизвестен"
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                address = "Ошибка"
            }
        }
        return address
    }

    fun onNewTaskReceived() {
        // The list must be cleared first, or the isEmpty check in getWorkerTasks skips the reload.
        workerTaskItems.clear()
        onFirstScreenLoad()
    }

}
