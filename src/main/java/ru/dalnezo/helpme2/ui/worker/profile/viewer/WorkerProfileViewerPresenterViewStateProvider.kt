/*
 * Supplies the presenter's view state; each getViewState call returns a new
 * WorkerProfileViewerView$$State that records and replays commands.
 */
package ru.dalnezo.helpme2.ui.worker.profile.viewer

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `WorkerProfileViewerPresenter$$ViewStateProvider`:ViewStateProvider(){

    override fun getViewState(): MvpViewState<out MvpView>? {
        return `WorkerProfileViewerView$$State`()
    }

}
