/*
 * Gives Moxy the view state for ClientTasksPresenter: a ClientTasksView$$State that records
 * commands sent to the view and replays them.
 */
package ru.dalnezo.helpme2.ui.client.tasks

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ClientTasksPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ClientTasksView$$State`()
    }

}
