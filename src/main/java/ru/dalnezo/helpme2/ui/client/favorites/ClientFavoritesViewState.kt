/*
 * Implements the favorites view as a Moxy view state. Each call wraps itself in a command, passes
 * it to the command queue so its strategy can record or drop it, forwards the call to every
 * attached view, and then notifies the queue again. The inner command classes replay the same call
 * on a view later.
 */
package ru.dalnezo.helpme2.ui.client.favorites

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import ru.dalnezo.helpme2.data.WorkerFull

open class `ClientFavoritesView$$State` : MvpViewState<ru.dalnezo.helpme2.ui.client.favorites.ClientFavoritesView>(),
    ClientFavoritesView {
    override fun showFavWorkers(favWorkersList: List<WorkerFull>) {
        val showFavWorkersCommand = ShowFavWorkersCommand(favWorkersList)
        // beforeApply runs before the check for attached views, so the strategy sees the command
        // even when no view is attached. With SingleStateStrategy, this keeps the latest list for
        // the next view that attaches.
        mViewCommands.beforeApply(showFavWorkersCommand)

        // With no attached views, the method returns here and afterApply is never called.
        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view!!.showFavWorkers(favWorkersList)
        }

        mViewCommands.afterApply(showFavWorkersCommand)
    }

    override fun showError() {
        val showErrorCommand = ShowErrorCommand()
        mViewCommands.beforeApply(showErrorCommand)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view!!.showError()
        }

        mViewCommands.afterApply(showErrorCommand)
    }

    override fun showNoFavoritesMessage() {
        val showNoFavoritesMessageCommand = ShowNoFavoritesMessageCommand()
        mViewCommands.beforeApply(showNoFavoritesMessageCommand)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view!!.showNoFavoritesMessage()
        }

        mViewCommands.afterApply(showNoFavoritesMessageCommand)
    }

    inner class ShowNoFavoritesMessageCommand : ViewCommand<ClientFavoritesView>(
        "showNoFavoritesMessage",
        SkipStrategy::class.java
    ) {
        override fun apply(mvpView: ClientFavoritesView) {
            mvpView.showNoFavoritesMessage()
        }
    }

    inner class ShowErrorCommand : ViewCommand<ClientFavoritesView>(
        "showError",
        SkipStrategy::class.java
    ) {
        override fun apply(mvpView: ClientFavoritesView) {
            mvpView.showError()
        }
    }

    /**
     * Stores the list so the same data can be replayed to a view that attaches later.
     */
    inner class ShowFavWorkersCommand(@JvmField val favWorkersList: List<WorkerFull>) : ViewCommand<ClientFavoritesView>(
        "showFavWorkers",
        SingleStateStrategy::class.java
    ) {
        override fun apply(mvpView: ClientFavoritesView) {
            mvpView.showFavWorkers(favWorkersList)
        }
    }
}
