/*
 * Gives Moxy a new SelectPlaceView$$State instance every time a view state is requested.
 */
package ru.dalnezo.helpme2.ui.map.selectplace

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `SelectPlacePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `SelectPlaceView$$State`()
    }
}
