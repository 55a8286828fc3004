package ru.dalnezo.helpme2.ui.worker.choose.tasks

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import ru.dalnezo.helpme2.data.TaskType
import ru.dalnezo.helpme2.domain.repository.IBackgroundTaskListener
import ru.dalnezo.helpme2.domain.repository.ISelectScreenRepo
import ru.dalnezo.helpme2.domain.repository.IWorkerProfileRepo
import ru.dalnezo.helpme2.ui.Screens
import ru.terrakok.cicerone.Router

/**
 * Keeps the chosen task types for as long as the presenter lives, so selections survive view
 * recreation. The flag decides every exit route: true returns to the profile editor screen.
 */
@InjectViewState
class WorkerChooseTasksPresenter(val router: Router,
                                 val repository: IWorkerProfileRepo,
                                 // этот параметр - флажок, по которому определяется, из какого экрана
                                 // пришёл пользователь
                                 val returnToProfileEditorScreen: Boolean = false,
                                 val selectScreenRepo: ISelectScreenRepo
) : MvpPresenter<WorkerChooseTasksView>() {

    // выбранные пользователем задачи
    private val chosenTasksList: MutableList<TaskType> = mutableListOf()

    /**
     * Загружает список типов задач и отображает его на экране.
     */
    fun onFirstScreenLoad() {
        // сохраняем текущий экран как последний посещённый
        selectScreenRepo.saveLastVisitedScreen(Screens.WORKER_CHOOSE_TASKS_SCREEN.screenKey)
        repository.getTaskTypes(object : IBackgroundTaskListener<List<TaskType>> {
            override fun onResult(result: List<TaskType>) {
                // заносим текущие выбранные исполнителем задачи в список
                if (chosenTasksList.isEmpty()) {
                    chosenTasksList.addAll(result.filter { it.isChosenByWorker })
                }
                // The same mutable list instance goes to the view, so later toggles are visible
                // through it without another call.
                viewState.showTaskTypes(result, chosenTasksList)
                // Listeners are set only after a successful load, so nothing is clickable before
                // the list is shown.
                viewState.setOnClickListeners()
            }

            override fun onError(throwable: Throwable) {
                viewState.showError()
            }
        })
    }

    /**
     * Сохранить/удалить задачу из списка выбранных.
     *
     * @param chosenTask задача, которую нужно сохранить/удалить
     */
    fun saveChosenTasksToList(chosenTask: TaskType) {
        // Toggle by equality: an existing entry is removed, otherwise it is added. The list
        // therefore never holds duplicates.
        if (chosenTask in chosenTasksList) {
            chosenTasksList.remove(chosenTask)
        } else {
            chosenTasksList.add(chosenTask)
        }
    }

    /**
     * Возвращает список выбранных задач.
     *
     * @return список выбранных задач
     */
    fun getChosenTaskTypes() = chosenTasksList

    /**
     * Обработчик клика на кнопке "СОХРАНИТЬ".
     *
     * Если пользователь не указал в списке ни одной задачи, то он увидит соответствующий диалог.
     * Если выбранные задачи есть, то они сохранятся, после чего пользователь либо вернётся
     * на экран редактирования профиля, либо увидит соответствующий диалог.
     */
    fun onSaveClicked() {
        // An empty selection is never sent to the repository.
        if (chosenTasksList.isNotEmpty()) {
            repository.setWorkerChosenTasks(chosenTasksList, object : IBackgroundTaskListener<String> {
                override fun onResult(result: String) {
                    // When opened from the profile editor, the success dialog is skipped and the
                    // user goes straight back.
                    if (returnToProfileEditorScreen) {
                        backToProfileEditorScreen()
                    } else {
                        viewState.showTasksChosenDialog()
                    }
                }

                override fun onError(throwable: Throwable) {
                    viewState.showError()
                }
            })
        } else {
            viewState.showNoTasksChosenDialog()
        }
    }

    /** Диалог об успешном сохранении задач по нажатию на "ок" возвращает на выбранный экран. */
    fun onTasksChosenDialogOkClicked() {
        if (returnToProfileEditorScreen) {
            backToProfileEditorScreen()
        } else {
            // A new root screen clears the back stack, so Back cannot return here after saving.
            router.newRootScreen(Screens.WORKER_PROFILE_VIEWER_SCREEN.screenKey)
        }
    }

    /**
     * Нажатие на системную кнопку НАЗАД
     */
    fun onBackClicked() {
        if (returnToProfileEditorScreen) {
            backToProfileEditorScreen()
        } else {
            router.exit()
        }
    }

    /** Переводит на WorkerProfileEditorScreen. */
    private fun backToProfileEditorScreen() {
        // Pops screens until the profile editor screen is on top.
        router.backTo(Screens.WORKER_PROFILE_EDITOR_SCREEN.screenKey)
    }

}
