/*
 * Supplies the presenter's view state, building a new WorkersMapView$$State on each getViewState
 * call.
 */
package ru.dalnezo.helpme2.ui.map.workersmap

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `WorkersMapPresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `WorkersMapView$$State`()
}
