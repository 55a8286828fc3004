package ru.dalnezo.helpme2.ui.worker.choose.tasks

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import ru.dalnezo.helpme2.data.TaskType

/**
 * Default empty bodies let views implement only what they need. Methods without a strategy
 * annotation use Moxy's default, AddToEndStrategy.
 */
interface WorkerChooseTasksView : MvpView {

    /** Отображает список с типами задач. */
    fun showTaskTypes(taskTypes: List<TaskType>, chosenTasksList: MutableList<TaskType>) {}

    fun setOnClickListeners() {}

    /** Диалог, если пользователем не были выбран ни одной задачи при сохранении. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showNoTasksChosenDialog() {}

    /** Диалог, если исполнитель успешно сохранил свои задачи. Нажатие на "ок" приводит
     * на экран редактирования профиля либо на экран профиля исполнителя.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showTasksChosenDialog() {}

    fun showError() {}

    /** Обработчик нажатия на "ок" в диалоге об успешном сохранении задач. */
    interface PositiveDialogCallback {

        fun onTasksChosenDialogOkClicked() {}

    }

}
