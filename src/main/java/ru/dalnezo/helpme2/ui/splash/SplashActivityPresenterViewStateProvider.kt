/*
 * Gives Moxy a new SplashActivityView$$State on each request for SplashActivityPresenter's view
 * state.
 */
package ru.dalnezo.helpme2.ui.splash

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `SplashActivityPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `SplashActivityView$$State`()
    }
}
