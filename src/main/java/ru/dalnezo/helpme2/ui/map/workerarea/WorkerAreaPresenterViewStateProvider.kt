/*
 * Supplies an MvpViewState by building a new WorkerAreaView$$State each time getViewState is
 * called.
 */
package ru.dalnezo.helpme2.ui.map.workerarea

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `WorkerAreaPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `WorkerAreaView$$State`()
}
