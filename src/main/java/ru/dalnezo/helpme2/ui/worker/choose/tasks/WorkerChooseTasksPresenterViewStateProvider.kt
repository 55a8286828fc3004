/*
 * Supplies the presenter's view state: every getViewState call builds a new
 * WorkerChooseTasksView$$State that records and forwards view commands.
 */
package ru.dalnezo.helpme2.ui.worker.choose.tasks

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `WorkerChooseTasksPresenter$$ViewStateProvider` constructor() : ViewStateProvider() {


    override fun getViewState(): MvpViewState<out MvpView> {

        return `WorkerChooseTasksView$$State`()

    }


}
