/*
 * Moxy view state for ClientTabView. Each call records a command in mViewCommands, forwards it to
 * every attached view, then lets the one-execution strategy drop it. When no view is attached, the
 * command stays queued, so a choice made in setStartScreen before the view attaches is still
 * delivered later.
 */
package ru.dalnezo.helpme2.ui.client

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy

class `ClientTabView$$State` : MvpViewState<ClientTabView>(), ClientTabView {

    override fun showTasksScreen() {
        val command = ShowTasksScreenCommand()
        mViewCommands.beforeApply(command)

        // Returning here skips afterApply, which keeps the command waiting for the next view to
        // attach.
        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.showTasksScreen()
        }

        mViewCommands.afterApply(command)
    }

    override fun showFavoritesScreen() {
        val command = ShowFavoritesScreenCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.showFavoritesScreen()
        }

        mViewCommands.afterApply(command)
    }

    override fun showSentTasksScreen() {
        val command = ShowSentTasksScreenCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.showSentTasksScreen()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Replay form of showTasksScreen, which Moxy applies to a view that attaches after the call.
     */
    inner class ShowTasksScreenCommand :
            ViewCommand<ClientTabView>("showTasksScreen", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: ClientTabView) {
            mvpView.showTasksScreen()
        }
    }

    /**
     * Replay form of showFavoritesScreen, for views that attach later.
     */
    inner class ShowFavoritesScreenCommand :
            ViewCommand<ClientTabView>("showFavoritesScreen", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: ClientTabView) {
            mvpView.showFavoritesScreen()
        }
    }

    /**
     * Replay form of showSentTasksScreen, for views that attach later.
     */
    inner class ShowSentTasksScreenCommand :
            ViewCommand<ClientTabView>("showSentTasksScreen", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: ClientTabView) {
            mvpView.showSentTasksScreen()
        }
    }
}
