/*
 * Implements the sent-tasks view contract as a relay that records each call as a command and
 * forwards it to the attached views. Each method builds a command and hands it to the shared
 * command queue, whose strategy decides whether it is kept for views attaching later. It then
 * calls the same method on every currently attached view. The inner command classes carry each
 * call's arguments and repeat the call through apply.
 */
package ru.dalnezo.helpme2.ui.client.tasks.sent

import android.view.View

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

class `ClientSentTasksView$$State`: MvpViewState<ClientSentTasksView>(), ClientSentTasksView {
    /**
     * Every method here follows the same order: first queue the command, then call each attached
     * view, then run afterApply. With no view attached, both the loop and afterApply are skipped,
     * so the call survives only if its strategy kept it.
     */
    override fun darkenSelectedItem(itemView: View) {
        val command = DarkenSelectedItemCommand(itemView)
        mViewCommands.beforeApply(command)
        if (!(mViews == null || mViews.isEmpty())) {
            for (view in mViews) {
                view.darkenSelectedItem(itemView)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun lightenSelectedItem(itemView: View) {
        val command = LightenSelectedItemCommand(itemView)
        mViewCommands.beforeApply(command)
        if (!(mViews == null || mViews.isEmpty())) {
            for (view in mViews) {
                view.lightenSelectedItem(itemView)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showError(throwable: Throwable) {
        val command = ShowErrorCommand(throwable)
        mViewCommands.beforeApply(command)
        if (!(mViews == null || mViews.isEmpty())) {
            for (view in mViews) {
                view.showError(throwable)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Under AddToEndSingle a newer list replaces an earlier queued one. For example, after calls
     * with 3 items and then 5 items, a view that attaches later receives only the 5-item list.
     */
    override fun displayTasks(tasks: List<ClientSentTaskItem>) {
        val command = DisplayTasksCommand(tasks)
        mViewCommands.beforeApply(command)
        if (!(mViews == null || mViews.isEmpty())) {
            for (view in mViews) {
                view.displayTasks(tasks)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showNoTasksMessage() {
        val command = ShowNoTasksMessageCommand()
        mViewCommands.beforeApply(command)
        if (!(mViews == null || mViews.isEmpty())) {
            for (view in mViews) {
                view.showNoTasksMessage()
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Each command passes its method name and the same strategy class that the interface annotates
     * for that method.
     */
    inner class ShowNoTasksMessageCommand : ViewCommand<ClientSentTasksView>("showNoTasksMessage", SkipStrategy::class.java) {
        override fun apply(mvpView: ClientSentTasksView) {
            mvpView.showNoTasksMessage()
        }
    }

    /**
     * Stores the list reference it was given, so a replay shows whatever that list holds at replay
     * time.
     */
    inner class DisplayTasksCommand(val tasks: List<ClientSentTaskItem>) : ViewCommand<ClientSentTasksView>("displayTasks", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ClientSentTasksView) {
            mvpView.displayTasks(tasks)
        }
    }

    inner class ShowErrorCommand(val throwable: Throwable) : ViewCommand<ClientSentTasksView>("showError", SkipStrategy::class.java) {
        override fun apply(mvpView: ClientSentTasksView) {
            mvpView.showError(throwable)
        }
    }

    /**
     * Holds the item View itself, so Skip keeps no such command for a later view.
     */
    inner class LightenSelectedItemCommand(val itemView: View) : ViewCommand<ClientSentTasksView>("lightenSelectedItem", SkipStrategy::class.java) {
        override fun apply(mvpView: ClientSentTasksView) {
            mvpView.lightenSelectedItem(itemView)
        }
    }

    inner class DarkenSelectedItemCommand(val itemView: View) : ViewCommand<ClientSentTasksView>("darkenSelectedItem", SkipStrategy::class.java) {
        override fun apply(mvpView: ClientSentTasksView) {
            mvpView.darkenSelectedItem(itemView)
        }
    }

}
