package ru.dalnezo.helpme2.ui.client.favorites

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

// Moxy finds this provider by its generated class name
open class `ClientFavoritesPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each call returns a new state object that queues commands for this presenter's views.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ClientFavoritesView$$State`()
    }
}
