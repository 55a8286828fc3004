/*
 * Gives Moxy a new ClientSentTasksView$$State, which records view commands and replays them to an
 * attached view.
 */
package ru.dalnezo.helpme2.ui.client.tasks.sent

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `ClientSentTasksPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ClientSentTasksView$$State`()
    }
}
