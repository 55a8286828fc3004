/*
 * Loads the client's tasks from the repository and turns each WorkerTask into a list item with one
 * expandable child. The child's address comes from reverse geocoding the task's coordinates. Items
 * are kept in clientSentTaskItems, so a reload is skipped while that list holds any. Tapping an
 * address highlights the row, waits DELAY_TIME, then clears the highlight and opens the map screen
 * with that location. Tapping a worker fetches the worker and opens the viewer screen.
 */
package ru.dalnezo.helpme2.ui.client.tasks.sent

import android.location.Geocoder
import android.os.Handler
import android.view.View
import android.widget.RelativeLayout

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter

import ru.dalnezo.helpme2.data.Location
import ru.dalnezo.helpme2.data.WorkerFull
import ru.dalnezo.helpme2.data.WorkerTask
import ru.dalnezo.helpme2.domain.repository.IBackgroundTaskListener
import ru.dalnezo.helpme2.domain.repository.IClientTasksRepo
import ru.dalnezo.helpme2.domain.repository.ISelectScreenRepo
import ru.dalnezo.helpme2.ui.Screens
import ru.terrakok.cicerone.Router

@InjectViewState
class ClientSentTasksPresenter(val router: Router, val repository: IClientTasksRepo,
                               val geocoder: Geocoder, val selectScreenRepo: ISelectScreenRepo
        ) : MvpPresenter<ClientSentTasksView>() {

    /**
     * Milliseconds the tapped address stays highlighted before navigation.
     */
    private val DELAY_TIME = 1000L
    /**
     * Filled only by transformIntoClientTaskItems, which appends, so onResult clears it first.
     */
    private val clientSentTaskItems = mutableListOf<ClientSentTaskItem>()
    /**
     * Both are set in onViewAddressClicked before the delayed callback reads them; a second tap
     * within the delay overwrites them, and both pending callbacks then use the latest values.
     */
    private lateinit var chosenLocation: Location
    private lateinit var viewAddress: View

    /**
     * An empty result leaves the list empty, so the next call queries again; the no-tasks message
     * is shown each time.
     */
    fun onFirstScreenLoad() {
        if (clientSentTaskItems.isEmpty()) {
            repository.getClientTasks(object : IBackgroundTaskListener<List<WorkerTask>> {
                override fun onResult(result: List<WorkerTask>) {
                    // Another request started before this one returned may have filled the list.
                    clientSentTaskItems.clear()
                    if (result.isNotEmpty()) {
                        transformIntoClientTaskItems(result)
                        viewState.displayTasks(clientSentTaskItems)
                    } else viewState.showNoTasksMessage()
                }

                override fun onError(throwable: Throwable) {
                    viewState.showError(throwable)
                }
            })
        }
    }

    fun onViewAddressClicked(viewAddress: RelativeLayout, location: Location) {
        // Both coordinates must be non-zero: for example lat 0.0 with lon 37.6 gets no highlight
        // and no navigation.
        if (location.lat != 0.0 && location.lon != 0.0) {
            chosenLocation = location
            viewState.darkenSelectedItem(viewAddress)
            this.viewAddress = viewAddress
            showMapWithDelay()
        }
    }

    fun onViewWorkerClicked(workerId: String) {
        // Queries on every tap; the fetched WorkerFull is the navigation argument for the viewer
        // screen.
        repository.getWorkerById(workerId, object : IBackgroundTaskListener<WorkerFull> {
            override fun onResult(result: WorkerFull) {
                router.navigateTo(Screens.CLIENT_FAVORITE_VIEWER_SCREEN.screenKey, result)
            }

            override fun onError(throwable: Throwable) {
                viewState.showError(throwable)
            }
        })
    }

    private fun showMapWithDelay() {
        // The Handler binds to the looper of the calling thread, the one that delivered the click.
        Handler().postDelayed(
                {
                    viewState.lightenSelectedItem(viewAddress)
                    showAddressOnMap()
                },
                DELAY_TIME
        )
    }

    private fun showAddressOnMap() {
        router.navigateTo(Screens.WORKER_VIEW_LOCATION_SCREEN.screenKey, chosenLocation)
    }

    private fun transformIntoClientTaskItems(clientTasks: List<WorkerTask>) {
        for (task in clientTasks) {
            clientSentTaskItems.add(
                    ClientSentTaskItem(
                            name = task.taskName.capitalizeFirstLetter(),
                            date = task.date,
                            clientTaskExpItems = listOf(task.transformTask()))
            )
        }
    }

    private fun String.capitalizeFirstLetter(): String {
        // Needs a non-empty string, since this[0] throws otherwise; for example "fix sink" becomes
        // "Fix sink".
        return this[0].toUpperCase() + substring(1)
    }

    /**
     * claimedUserId becomes workerId, which a worker tap later passes to getWorkerById.
     */
    private fun WorkerTask.transformTask(): ClientTaskExpItem {
        return ClientTaskExpItem(
                workerName = workerName,
                address = location.getAddressFromCoordinates(),
                workerId = claimedUserId,
                location = location
        )
    }

    /**
     * Returns one fixed string when both coordinates are zero, another when the geocoder finds
     * nothing, and a third when it throws; otherwise it returns the first address line of the
     * single best match. The lookup runs on whatever thread delivers onResult.
     */
    private fun Location.getAddressFromCoordinates(): String {
        return if (lat == 0.0 && lon == 0.0) "Адрес не указан"
        else {
            try {
                val locationAddressList = geocoder.getFromLocation(lat, lon, 1)
                if (locationAddressList != null && locationAddressList.isNotEmpty())
                    locationAddressList.first().getAddressLine(0)
                else "Адрес неизвестен"
            } catch (e: Throwable) {
                e.printStackTrace()
                "Ошибка"
            }
        }
    }

    /**
     * Saves this screen's key on every start.
     */
    fun onStart() {
        selectScreenRepo.saveLastVisitedScreen(Screens.CLIENT_SENT_TASKS_SCREEN.screenKey)
    }
}
