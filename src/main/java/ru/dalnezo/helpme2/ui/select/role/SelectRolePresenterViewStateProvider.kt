/*
 * Gives Moxy a new SelectRoleView$$State on each request for SelectRolePresenter's view state.
 */
package ru.dalnezo.helpme2.ui.select.role

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `SelectRolePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `SelectRoleView$$State`()
    }
}
