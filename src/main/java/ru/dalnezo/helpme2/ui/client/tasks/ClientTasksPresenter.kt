/*
 * Drives the client task-type screen by loading the types from a repository into the view, or
 * showing an error. On a tap it tints the tile, waits briefly, restores the tint and replaces the
 * current screen with the place-selection screen, passing the chosen type's id. The sent-tasks
 * link replaces the screen the same way. onTaskClicked must set chosenTaskType before the delayed
 * navigation reads it.
 */
package ru.dalnezo.helpme2.ui.client.tasks

import android.os.Handler
import android.view.View
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import ru.dalnezo.helpme2.data.TaskType
import ru.dalnezo.helpme2.domain.repository.IBackgroundTaskListener
import ru.dalnezo.helpme2.domain.repository.ISelectScreenRepo
import ru.dalnezo.helpme2.domain.repository.ITaskTypesRepo
import ru.dalnezo.helpme2.ui.Screens
import ru.terrakok.cicerone.Router

@InjectViewState
class ClientTasksPresenter(
        val router: Router,
        val repository: ITaskTypesRepo,
        val selectScreenRepo: ISelectScreenRepo) : MvpPresenter<ClientTasksView>() {

    /**
     * About a tenth of a second, so the green tint is visible before the screen is replaced.
     */
    private val DELAY_TIME = 100L
    lateinit var pressedItemView: View

    lateinit var chosenTaskType: TaskType

    fun onTaskClicked(taskType: TaskType, itemView: View) {
        chosenTaskType = taskType
        pressedItemView= itemView
            viewState.makeButtonElementsGreen(itemView)
            openSelectPlaceScreen()

    }


    private fun openSelectPlaceScreen() {
        // The no-argument Handler uses the calling thread's looper, so taps must arrive on the
        // main thread.
        val handler = Handler()
        // The tile tapped now, which a later tap does not change.
        val itemView = pressedItemView
        handler.postDelayed({
            viewState.restoreButtonElementsColor(itemView)
            goToSelectPlaceScreen()
        }, DELAY_TIME)
    }

    private fun goToSelectPlaceScreen() {
        router.replaceScreen(Screens.CLIENT_SELECT_PLACE_SCREEN.screenKey, this.chosenTaskType.id)
    }

    fun onFirstScreenLoad() {


        repository.getClientTaskTypes(object : IBackgroundTaskListener<List<TaskType>> {
            override fun onResult(result: List<TaskType>) {
                viewState.showTaskTypes(result)
            }

            override fun onError(throwable: Throwable) {
                viewState.showError()
            }
        })
    }

    fun onSentTasksItemClicked() {
        router.replaceScreen(Screens.CLIENT_SENT_TASKS_SCREEN.screenKey)
    }

    fun onStart(){
        selectScreenRepo.saveLastVisitedScreen("")
    }
}
