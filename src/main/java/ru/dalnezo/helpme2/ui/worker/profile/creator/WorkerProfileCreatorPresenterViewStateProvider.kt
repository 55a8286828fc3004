/*
 * Gives the presenter a new WorkerProfileCreatorView$$State, which holds and replays commands
 * meant for the view.
 */
package ru.dalnezo.helpme2.ui.worker.profile.creator

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `WorkerProfileCreatorPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `WorkerProfileCreatorView$$State`()
    }
}
