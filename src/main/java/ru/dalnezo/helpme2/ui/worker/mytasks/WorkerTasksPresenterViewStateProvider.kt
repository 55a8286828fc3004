package ru.dalnezo.helpme2.ui.worker.mytasks

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

/**
 * Gives the presenter its command-recording view state, which it uses as viewState.
 */
class `WorkerTasksPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `WorkerTasksView$$State`()
    }
}
