/*
 * Implements SelectRoleView as a Moxy view state. Each call becomes a command, which is passed to
 * beforeApply, sent to every attached view, and then passed to afterApply. Commands can therefore
 * be replayed to views that attach later. Only the latest showSelect is kept, while showError
 * commands are appended.
 */
package ru.dalnezo.helpme2.ui.select.role

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy

class `SelectRoleView$$State` : MvpViewState<SelectRoleView>(), SelectRoleView {

    override fun showSelect(role: SelectRoleView.Role) {
        val value = ShowSelectCommand(role)
        mViewCommands.beforeApply(value)
        // With no view attached, the command stays only in the queue that beforeApply added it to,
        // and afterApply is skipped.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showSelect(role)
        }

        mViewCommands.afterApply(value)
    }

    override fun showError() {
        val value = ShowErrorCommand()
        mViewCommands.beforeApply(value)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showError()
        }

        mViewCommands.afterApply(value)
    }

    /**
     * AddToEndStrategy appends each error to the queue, so repeated errors are all replayed.
     * ShowSelectCommand's SingleStateStrategy clears the queue first, so only the latest selection
     * survives.
     */
    inner class ShowErrorCommand : ViewCommand<SelectRoleView>("showError", AddToEndStrategy::class.java) {
        override fun apply(mvpView: SelectRoleView) {
            mvpView.showError()
        }
    }

    inner class ShowSelectCommand(val role: SelectRoleView.Role) : ViewCommand<SelectRoleView>("showSelect",
            SingleStateStrategy::class.java) {
        override fun apply(mvpView: SelectRoleView) {
            mvpView.showSelect(role)
        }
    }
}
