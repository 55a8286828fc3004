/*
 * Forwards each WorkerTabView call to every attached view and records it as a command in the
 * view-command queue. Each method passes its command to beforeApply, and only when views are
 * attached does it call them and then afterApply. Under the one-execution strategy the command
 * stays queued between those two steps. A call made with no view attached therefore waits in the
 * queue, then runs through the command's apply when a view attaches.
 */
package ru.dalnezo.helpme2.ui.worker

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy

/**
 * Implements WorkerTabView itself, so callers can hold this object instead of a view without
 * knowing whether one is attached.
 */
class `WorkerTabView$$State` : MvpViewState<ru.dalnezo.helpme2.ui.worker.WorkerTabView>(),
    ru.dalnezo.helpme2.ui.worker.WorkerTabView {
    override fun showProfileScreen() {
        val command = ShowProfileScreenCommand()
        // Queued before the view check, so the command is kept when no view is there.
        mViewCommands.beforeApply(command)

        // Returning here skips afterApply, which leaves the command queued for the next view that
        // attaches.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showProfileScreen()
        }

        // Removes the command now that the attached views have run it; without this, the switch
        // would run again on every reattach.
        mViewCommands.afterApply(command)
    }

    override fun showMyTasksScreen() {
        val command = ShowMyTasksScreenCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showMyTasksScreen()
        }

        mViewCommands.afterApply(command)
    }

    override fun showExtraScreen() {
        val command = ShowExtraScreenCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showExtraScreen()
        }

        mViewCommands.afterApply(command)
    }

    override fun showChooseTasksScreen() {
        val command = ShowChooseTasksScreenCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showChooseTasksScreen()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * One queued showProfileScreen call; apply runs it on a view that attaches later.
     */
    inner class ShowProfileScreenCommand :
        ViewCommand<ru.dalnezo.helpme2.ui.worker.WorkerTabView>("showProfileScreen", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: ru.dalnezo.helpme2.ui.worker.WorkerTabView) {
            mvpView.showProfileScreen()
        }
    }

    inner class ShowMyTasksScreenCommand :
        ViewCommand<ru.dalnezo.helpme2.ui.worker.WorkerTabView>("showMyTasksScreen", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: ru.dalnezo.helpme2.ui.worker.WorkerTabView) {
            mvpView.showMyTasksScreen()
        }
    }

    inner class ShowExtraScreenCommand :
        ViewCommand<ru.dalnezo.helpme2.ui.worker.WorkerTabView>("showExtraScreen", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: ru.dalnezo.helpme2.ui.worker.WorkerTabView) {
            mvpView.showExtraScreen()
        }
    }

    /**
     * Same pattern as the profile command, for the choose-tasks screen.
     */
    inner class ShowChooseTasksScreenCommand :
        ViewCommand<ru.dalnezo.helpme2.ui.worker.WorkerTabView>("showChooseTasksScreen", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: ru.dalnezo.helpme2.ui.worker.WorkerTabView) {
            mvpView.showChooseTasksScreen()
        }
    }
}
