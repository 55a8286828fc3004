package ru.dalnezo.helpme2.ui.extra

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

/**
 * Gives Moxy a new ExtrasView$$State to back the presenter's viewState.
 */
class `ExtrasPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `ExtrasView$$State`()
    }
}
