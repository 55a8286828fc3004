/*
 * Records each call the presenter makes on WorkerChooseTasksView as a command and forwards it to
 * the attached views. Each override builds a command and hands it to mViewCommands.beforeApply. It
 * then calls the same method on every attached view and finally calls afterApply. When no view is
 * attached, the method returns right after beforeApply, so the command waits in the queue and is
 * applied once a view attaches. The strategy class given to each command decides whether it stays
 * queued for replay or is dropped after one run.
 */
package ru.dalnezo.helpme2.ui.worker.choose.tasks

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import ru.dalnezo.helpme2.data.TaskType

class `WorkerChooseTasksView$$State` : MvpViewState<WorkerChooseTasksView>(), WorkerChooseTasksView {
    /**
     * Under OneExecutionStateStrategy, afterApply drops the command once the views have shown it,
     * while the early return keeps it queued so a view attaching later still sees the dialog once.
     */
    override fun showTasksChosenDialog() {
        var showTasksChosenDialogCommand: ShowTasksChosenDialogCommand = ShowTasksChosenDialogCommand()
        this.mViewCommands.beforeApply(showTasksChosenDialogCommand)
        if (this.mViews == null || this.mViews!!.isEmpty()) {
            return
        }
        for (view in this.mViews!!) {
            view.showTasksChosenDialog()
        }
        this.mViewCommands.afterApply(showTasksChosenDialogCommand)
    }

    override fun showNoTasksChosenDialog() {
        var showNoTasksChosenDialogCommand: ShowNoTasksChosenDialogCommand = ShowNoTasksChosenDialogCommand()
        this.mViewCommands.beforeApply(showNoTasksChosenDialogCommand)
        if (this.mViews == null || this.mViews!!.isEmpty()) {
            return
        }
        for (view in this.mViews!!) {
            view.showNoTasksChosenDialog()
        }
        this.mViewCommands.afterApply(showNoTasksChosenDialogCommand)
    }

    override fun showError() {
        var showErrorCommand: ShowErrorCommand = ShowErrorCommand()
        this.mViewCommands.beforeApply(showErrorCommand)
        if (this.mViews == null || this.mViews!!.isEmpty()) {
            return
        }
        for (view in this.mViews!!) {
            view.showError()
        }
        this.mViewCommands.afterApply(showErrorCommand)
    }


    /**
     * The command keeps the same chosenTasksList reference the caller passed, with no copy, so a
     * later replay shows the list's contents at that moment, not at the time of this call.
     */
    override fun showTaskTypes(taskTypes: List<TaskType>, chosenTasksList: MutableList<TaskType>) {
        var showTaskTypesCommand: ShowTaskTypesCommand =
            ShowTaskTypesCommand(
                taskTypes,
                chosenTasksList
            )
        this.mViewCommands.beforeApply(showTaskTypesCommand)
        if (this.mViews == null || this.mViews!!.isEmpty()) {
            return
        }
        for (view in this.mViews!!) {
            view.showTaskTypes(taskTypes, chosenTasksList)
        }
        this.mViewCommands.afterApply(showTaskTypesCommand)
    }

    override fun setOnClickListeners() {
        var setOnClickListenersCommand: SetOnClickListenersCommand =
            SetOnClickListenersCommand()
        this.mViewCommands.beforeApply(setOnClickListenersCommand)
        if (this.mViews == null || this.mViews!!.isEmpty()) {
            return
        }
        for (view in this.mViews!!) {
            view.setOnClickListeners()
        }
        this.mViewCommands.afterApply(setOnClickListenersCommand)

    }

    /**
     * AddToEndStrategy keeps this command at the end of the queue, so each view that attaches
     * later gets its listeners set again.
     */
    inner class SetOnClickListenersCommand : ViewCommand<WorkerChooseTasksView>(
        "setOnClickListeners",
        AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: WorkerChooseTasksView) {
            mvpView.setOnClickListeners()
        }
    }

    inner class ShowTaskTypesCommand(taskTypes: List<TaskType>, chosenTasksList: MutableList<TaskType>) :
        ViewCommand<WorkerChooseTasksView>("showTaskTypes", AddToEndStrategy::class.java) {

        @JvmField
        val taskTypes: List<TaskType>
        @JvmField
        val chosenTasksList: MutableList<TaskType>

        init {
            this.taskTypes = taskTypes
            this.chosenTasksList = chosenTasksList
        }

        override fun apply(mvpView: WorkerChooseTasksView) {
            mvpView.showTaskTypes(taskTypes, chosenTasksList)
        }
    }

    /**
     * Also kept under AddToEndStrategy, so each error command stays queued and is replayed to
     * every view that attaches afterwards.
     */
    inner class ShowErrorCommand :
        ViewCommand<WorkerChooseTasksView>(
            "showError",
            AddToEndStrategy::class.java
        ) {
        override fun apply(mvpView: WorkerChooseTasksView) {
            mvpView.showError()
        }
    }

    /**
     * Runs once: it is shown to the attached views and then removed, or it is held until the next
     * view attaches.
     */
    inner class ShowNoTasksChosenDialogCommand :
        ViewCommand<WorkerChooseTasksView>(
            "showNoTasksChosenDialog",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: WorkerChooseTasksView) {
            mvpView.showNoTasksChosenDialog()
        }
    }

    inner class ShowTasksChosenDialogCommand :
        ViewCommand<WorkerChooseTasksView>(
            "showTasksChosenDialog",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: WorkerChooseTasksView) {
            mvpView.showTasksChosenDialog()
        }
    }

}
