/*
 * Gives WorkerTabPresenter a new WorkerTabView$$State as the viewState it sends view calls
 * through.
 */
package ru.dalnezo.helpme2.ui.worker

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `WorkerTabPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> =
            `WorkerTabView$$State`()
}
