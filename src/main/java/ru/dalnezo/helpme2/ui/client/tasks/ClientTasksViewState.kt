/*
 * Moxy view state for the client's task-type screen. Each view method is wrapped in a command
 * object and routed through apply, which records it under its strategy and then runs it on every
 * attached view.
 */
package ru.dalnezo.helpme2.ui.client.tasks

import android.view.View

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

import ru.dalnezo.helpme2.data.TaskType

class `ClientTasksView$$State` : MvpViewState<ClientTasksView>(), ClientTasksView {

    override fun showTaskTypes(taskTypes: List<TaskType>) = apply(ShowTaskTypesCommand(taskTypes))

    override fun showError() = apply(ShowErrorCommand())

    override fun makeButtonElementsGreen(itemView: View) = apply(MakeButtonElementsGreenCommand(itemView))

    override fun restoreButtonElementsColor(itemView: View) = apply(RestoreButtonElementsColorCommand(itemView))

    /**
     * Queues the command first, so a view attached later still receives it.
     */
    private fun apply(command: ViewCommand<ClientTasksView>) {
        // AddToEndStrategy keeps showTaskTypes and showError in the queue, so a view attached
        // later replays them in order. SkipStrategy keeps nothing, so the button colour changes
        // reach only the views attached at that moment.
        mViewCommands.beforeApply(command)
        // With no view attached, the command stays queued (or is dropped, for SkipStrategy) and
        // afterApply is not reached.
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            command.apply(view)
        }
        mViewCommands.afterApply(command)
    }

    inner class ShowTaskTypesCommand(val taskTypes: List<TaskType>) :
            ViewCommand<ClientTasksView>("showTaskTypes", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ClientTasksView) = mvpView.showTaskTypes(taskTypes)
    }

    inner class ShowErrorCommand :
            ViewCommand<ClientTasksView>("showError", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ClientTasksView) = mvpView.showError()
    }

    /**
     * Holds the item View itself. Under SkipStrategy the command is never queued, so it does not
     * keep that view once applied.
     */
    inner class MakeButtonElementsGreenCommand(val itemView: View) :
            ViewCommand<ClientTasksView>("makeButtonElementsGreen", SkipStrategy::class.java) {
        override fun apply(mvpView: ClientTasksView) = mvpView.makeButtonElementsGreen(itemView)
    }

    inner class RestoreButtonElementsColorCommand(val itemView: View) :
            ViewCommand<ClientTasksView>("restoreButtonElementsColor", SkipStrategy::class.java) {
        override fun apply(mvpView: ClientTasksView) = mvpView.restoreButtonElementsColor(itemView)
    }
}
