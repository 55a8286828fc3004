/*
 * Moxy view state for SelectPlaceView. Each interface method wraps its call in a command object
 * and hands it to the command queue through beforeApply. It then forwards the call to every
 * attached view and reports it through afterApply. The inner command classes each repeat one view
 * method and are tagged with SkipStrategy, which decides what the queue keeps. mViews and
 * mViewCommands are inherited from MvpViewState.
 */
package ru.dalnezo.helpme2.ui.map.selectplace

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

class `SelectPlaceView$$State` : MvpViewState<SelectPlaceView>(), SelectPlaceView {
    override fun clearMapDuringMove() {
        val clearMapDuringMoveCommand = ClearMapDuringMoveCommand()
        // beforeApply runs before any view sees the call, so the strategy handles the command
        // first.
        mViewCommands.beforeApply(clearMapDuringMoveCommand)
        // With no view attached the call is dropped here and afterApply is never reached. Under
        // SkipStrategy the command is not kept for a view that attaches later.
        if (mViews == null || mViews.isEmpty()) return
        for ( view in mViews) {
            view.clearMapDuringMove()
        }
        // Reached only after every attached view has run the method.
        mViewCommands.afterApply(clearMapDuringMoveCommand)
    }

    override fun makePinWight() {
        val makePinWightCommand = MakePinWightCommand()
        mViewCommands.beforeApply(makePinWightCommand)
        // The same early return applies here. A pin change made while no view is attached is lost
        // rather than deferred.
        if (mViews == null || mViews.isEmpty()) return
        for ( view in mViews) {
            view.makePinWight()
        }
        mViewCommands.afterApply(makePinWightCommand)
    }

    override fun restorePinColor() {
        val restorePinColorCommand = RestorePinColorCommand()
        mViewCommands.beforeApply(restorePinColorCommand)
        // If no view is attached when the delayed restore fires, the pin colour change is
        // discarded.
        if (mViews == null || mViews.isEmpty()) return
        for ( view in mViews) {
            view.restorePinColor()
        }
        mViewCommands.afterApply(restorePinColorCommand)
    }

    override fun showMapComponents() {
        val showMapComponentsCommand = ShowMapComponentsCommand()
        mViewCommands.beforeApply(showMapComponentsCommand)
        if (mViews == null || mViews.isEmpty()) return
        for ( view in mViews) {
            view.showMapComponents()
        }
        mViewCommands.afterApply(showMapComponentsCommand)
    }

    override fun showError() {
        val showErrorCommand = ShowErrorCommand()
        mViewCommands.beforeApply(showErrorCommand)
        if (mViews == null || mViews.isEmpty()) return
        for ( view in mViews) {
            view.showError()
        }
        mViewCommands.afterApply(showErrorCommand)
    }

    /**
     * The name and the strategy class identify the command to the queue. apply repeats the
     * matching call on the given view.
     */
    inner class ClearMapDuringMoveCommand : ViewCommand<SelectPlaceView>(
            "clearMapDuringMove",
            SkipStrategy::class.java) {
        override fun apply(mvpView: SelectPlaceView) {
            mvpView.clearMapDuringMove()
        }
    }

    inner class MakePinWightCommand : ViewCommand<SelectPlaceView>(
            "makePinWight",
            SkipStrategy::class.java) {
        override fun apply(mvpView: SelectPlaceView) {
            mvpView.makePinWight()
        }
    }

    inner class RestorePinColorCommand : ViewCommand<SelectPlaceView>(
            "restorePinColor",
            SkipStrategy::class.java) {
        override fun apply(mvpView: SelectPlaceView) {
            mvpView.restorePinColor()
        }
    }

    inner class ShowMapComponentsCommand : ViewCommand<SelectPlaceView>(
            "showMapComponents",
            SkipStrategy::class.java) {
        override fun apply(mvpView: SelectPlaceView) {
            mvpView.showMapComponents()
        }
    }

    inner class ShowErrorCommand : ViewCommand<SelectPlaceView>(
            "showError",
            SkipStrategy::class.java) {
        override fun apply(mvpView: SelectPlaceView) {
            mvpView.showError()
        }
    }
}
