/*
 * Gives Moxy a new WorkerProfileEditorView$$State to use as the view state for
 * WorkerProfileEditorPresenter.
 */
package ru.dalnezo.helpme2.ui.worker.profile.editor

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `WorkerProfileEditorPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `WorkerProfileEditorView$$State`()
}
