/*
 * Relays each splash navigation call to every attached view through the command queue in
 * mViewCommands. Each method wraps its argument in a command, passes it to beforeApply, then calls
 * the matching method on each view, and only after that calls afterApply. Under the one-execution
 * strategy, this pairing lets the queue hold a command until a view has run it once.
 */
package ru.dalnezo.helpme2.ui.splash

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy

class `SplashActivityView$$State` : MvpViewState<SplashActivityView>(), SplashActivityView {


    override fun moveToMainActivity(screenKey: String?) {

        val command = MoveToMainActivityCommand(screenKey)
        mViewCommands.beforeApply(command)

        // With no view attached, the early return skips afterApply, so the command stays queued
        // and is replayed once a view attaches.
        if (mViews == null || mViews.isEmpty()) return

        for (mView in mViews) {
            mView.moveToMainActivity(screenKey)
        }

        mViewCommands.afterApply(command)

    }

    override fun moveToClientActivity(screenKey: String?) {

        val command = MoveToClientActivityCommand(screenKey)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (mView in mViews) {
            mView.moveToClientActivity(screenKey)
        }

        mViewCommands.afterApply(command)

    }

    override fun moveToWorkerActivity(screenKey: String?) {

        val command = MoveToWorkerActivityCommand(screenKey)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (mView in mViews) {
            mView.moveToWorkerActivity(screenKey)
        }

        mViewCommands.afterApply(command)

    }

    /**
     * Keeps screenKey so that a later replay calls the view with the same argument; the name and
     * the strategy class identify the command to the queue.
     */
    inner class MoveToMainActivityCommand(val screenKey: String?) : ViewCommand<SplashActivityView>("moveToMainActivity", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SplashActivityView) {
            mvpView.moveToMainActivity(screenKey)
        }
    }

    inner class MoveToClientActivityCommand(val screenKey: String?) : ViewCommand<SplashActivityView>("moveToClientActivity", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SplashActivityView) {
            mvpView.moveToClientActivity(screenKey)
        }
    }

    inner class MoveToWorkerActivityCommand(val screenKey: String?) : ViewCommand<SplashActivityView>("moveToWorkerActivity", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SplashActivityView) {
            mvpView.moveToWorkerActivity(screenKey)
        }
    }
}
