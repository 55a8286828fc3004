/*
 * Drives a screen that lists the executors available for a task and sends the task, with a chosen
 * place, to one of them. Calls must come in order: getExecutors stores taskId,
 * onSendCoordinatesClicked stores selectedExecutorId and asks for confirmation, and
 * onConfirmSendCoordinatesClicked then sends both through executorsRepo. Favourite toggles go
 * through workersRepo and change the worker object and the shown rating in place. Repository
 * results come back through IBackgroundTaskListener callbacks, which report to viewState in every
 * case except the call counter.
 */
package ru.dalnezo.helpme2.ui.map.workersmap

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import ru.dalnezo.helpme2.data.Location
import ru.dalnezo.helpme2.data.WorkerFull
import ru.dalnezo.helpme2.domain.repository.IBackgroundTaskListener
import ru.dalnezo.helpme2.domain.repository.IExecutorsRepo
import ru.dalnezo.helpme2.domain.repository.IFavWorkersRepo
import ru.dalnezo.helpme2.ui.Screens
import ru.terrakok.cicerone.Router

@InjectViewState
class WorkersMapPresenter(val router: Router, private val executorsRepo: IExecutorsRepo, private val workersRepo: IFavWorkersRepo) : MvpPresenter<WorkersMapView>() {

    /**
     * These are lateinit. Reading taskId before getExecutors, or selectedExecutorId before
     * onSendCoordinatesClicked, throws UninitializedPropertyAccessException, and both addTask and
     * onBackClicked read them.
     */
    private lateinit var taskId: String
    private lateinit var selectedExecutorId: String

    /**
     * This is one flag for the whole presenter, not one per worker, and every successful favourite
     * change flips it.
     */
    private var ratingHasBeenChanged = false

    /**
     * Set by onPhoneNumberClicked, so startPhone must only run after it.
     */
    private lateinit var phoneNumber: String


    fun getExecutors(task: String) {
        taskId = task
        executorsRepo.getAvailableExecutors(task, object : IBackgroundTaskListener<List<WorkerFull>> {
            override fun onResult(result: List<WorkerFull>) {
                viewState.showExecutors(result)
            }

            override fun onError(throwable: Throwable) {
                viewState.showError(throwable)
            }
        })
    }

    fun onSendCoordinatesClicked(executor: String) {
        selectedExecutorId = executor
        viewState.showAssuranceDialog()
    }

    fun onConfirmSendCoordinatesClicked(selectedPlace: Location) = addTask(selectedPlace)

    private fun addTask(selectedPlace: Location) {

        executorsRepo.addTask(WorkersMapParameter(taskId, selectedPlace, selectedExecutorId), object : IBackgroundTaskListener<String> {
            override fun onResult(result: String) {
                viewState.showTaskSentMessage()
                // newRootScreen clears the back stack, so going back from the task list does not
                // return to this map.
                router.newRootScreen(Screens.CLIENT_TASKS_SCREEN.screenKey)

            }

            override fun onError(throwable: Throwable) {
                viewState.showError(throwable)
            }
        })
    }

    /**
     * isFavorite is the requested new state: false removes the worker from favourites and true
     * adds them. On success the rating moves by one, for example 5 becomes 4 on removal, and the
     * new value is pushed to the view. On failure the view restores its star and shows the error.
     */
    fun onFavoriteSignClicked(isFavorite:Boolean, worker: WorkerFull): Boolean {

        if (!isFavorite) {
            workersRepo.removeWorkerFromFavorites(worker.id, object : IBackgroundTaskListener<String> {
                override fun onResult(result: String) {
                    // Both branches apply the same rating change; the branch taken only decides
                    // which way ratingHasBeenChanged flips.
                    if (ratingHasBeenChanged) {
                        worker.rating = worker.rating - 1
                        viewState.updateRating(worker.rating)
                        ratingHasBeenChanged = false
                    } else {
                        worker.rating = worker.rating - 1
                        viewState.updateRating(worker.rating)
                        ratingHasBeenChanged = true
                    }
                    worker.isFavorite = false
                }

                override fun onError(throwable: Throwable) {
                    viewState.returnStarState()
                    viewState.showError(throwable)
                }
            })
        } else {
            workersRepo.addWorkerToFavorites(worker.id, object : IBackgroundTaskListener<String> {
                override fun onResult(result: String) {
                    if (ratingHasBeenChanged) {
                        worker.rating = worker.rating + 1
                        viewState.updateRating(worker.rating)
                        ratingHasBeenChanged = false
                    } else {
                        worker.rating = worker.rating + 1
                        viewState.updateRating(worker.rating)
                        ratingHasBeenChanged = true
                    }
                    worker.isFavorite = true
                }

                override fun onError(throwable: Throwable) {
                    viewState.returnStarState()
                    viewState.showError(throwable)
                }
            })
        }
        // The value is read when this method returns, so it reflects the new state only if the
        // listener has already run.
        return worker.isFavorite
    }

    /**
     * Passes taskId back to the place selection screen, which replaces this one on the stack.
     */
    fun onBackClicked() = router.replaceScreen(Screens.CLIENT_SELECT_PLACE_SCREEN.screenKey, taskId)

    fun onPhoneNumberClicked(phone: String) {
        phoneNumber = phone
        viewState.showMakePhoneCallDialog(phoneNumber)
    }

    fun startPhone() {
        workersRepo.increaseCalls(object : IBackgroundTaskListener<String> {
            override fun onResult(result: String) {
            }

            override fun onError(throwable: Throwable) {
            }
        })
        // The call starts right after the counter request is issued, without waiting for it, and
        // both callbacks above ignore the outcome.
        viewState.startPhone(phoneNumber)
    }
}
