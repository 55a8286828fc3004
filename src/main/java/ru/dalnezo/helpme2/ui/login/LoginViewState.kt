/*
 * Sits between the presenter and attached LoginViews: each showError call becomes a queued
 * command, goes to every attached view, and is replayed to views that attach later.
 */
package ru.dalnezo.helpme2.ui.login

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

class `LoginView$$State` : MvpViewState<LoginView>(), LoginView {

    override fun showError(throwable: Throwable) {
        val command: ShowErrorCommand =
            ShowErrorCommand(throwable)
        mViewCommands.beforeApply(command)
        // With no view attached, the command stays queued by beforeApply so it can be replayed.
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.showError(throwable)
        }
        mViewCommands.afterApply(command)
    }

    inner class ShowErrorCommand(val throwable: Throwable) :
        ViewCommand<LoginView>("showError", AddToEndStrategy::class.java) {
        override fun apply(mvpView: LoginView) {
            mvpView.showError(throwable)
        }

    }
}
