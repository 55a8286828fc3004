package ru.dalnezo.helpme2.ui.client

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

// Moxy finds this provider by its class name
class `ClientTabPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Returns a new state that holds view commands while no view is attached.
     */
    override fun getViewState(): MvpViewState<out MvpView> = `ClientTabView$$State`()
}
