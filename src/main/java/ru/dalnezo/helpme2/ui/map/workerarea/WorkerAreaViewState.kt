/*
 * Sits between a presenter and its attached WorkerAreaView instances, turning each interface call
 * into a ViewCommand object. Every override follows the same order: build the command, pass it to
 * mViewCommands.beforeApply, forward the call to each attached view, then call afterApply. Each
 * inner command class carries a method name and strategy that match the annotations on
 * WorkerAreaView, and its apply replays the call on one view. Only SetWorkerLocationCommand
 * carries data, and only the rationale dialog command uses OneExecutionStateStrategy; the rest use
 * SkipStrategy.
 */
package ru.dalnezo.helpme2.ui.map.workerarea

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import ru.dalnezo.helpme2.data.Location

class `WorkerAreaView$$State` : MvpViewState<WorkerAreaView>(), WorkerAreaView {

    /**
     * The steps here repeat in every override below. beforeApply lets the command's strategy
     * record it, and SkipStrategy records nothing. The loop then delivers the call to each
     * attached view, and afterApply lets the strategy drop the command once it has been delivered.
     */
    override fun clearMapDuringMove() {
        val clearMapDuringMoveCommand = ClearMapDuringMoveCommand()
        mViewCommands.beforeApply(clearMapDuringMoveCommand)

        // With no view attached, the method returns before afterApply, so a command that its
        // strategy kept stays queued for the next attach. Under SkipStrategy the call is simply
        // lost.
        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.clearMapDuringMove()
        }

        mViewCommands.afterApply(clearMapDuringMoveCommand)
    }

    override fun makePinWight() {
        val makePinWightCommand = MakePinWightCommand()
        mViewCommands.beforeApply(makePinWightCommand)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.makePinWight()
        }

        mViewCommands.afterApply(makePinWightCommand)
    }

    override fun restorePinColor() {
        val restorePinColorCommand = RestorePinColorCommand()
        mViewCommands.beforeApply(restorePinColorCommand)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.restorePinColor()
        }

        mViewCommands.afterApply(restorePinColorCommand)
    }

    override fun showMapComponents() {
        val showMapComponentsCommand = ShowMapComponentsCommand()
        mViewCommands.beforeApply(showMapComponentsCommand)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showMapComponents()
        }

        mViewCommands.afterApply(showMapComponentsCommand)
    }

    override fun showError() {
        val showErrorCommand = ShowErrorCommand()
        mViewCommands.beforeApply(showErrorCommand)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showError()
        }

        mViewCommands.afterApply(showErrorCommand)
    }


    override fun setWorkerLocation(coordinates: Location) {
        // The Location is captured in the command so that a replay passes the same coordinates.
        val setWorkerLocationCommand = SetWorkerLocationCommand(coordinates)
        mViewCommands.beforeApply(setWorkerLocationCommand)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.setWorkerLocation(coordinates)
        }

        mViewCommands.afterApply(setWorkerLocationCommand)
    }

    override fun setDefaultCameraLocation() {
        val setDefaultCameraLocationCommand = SetDefaultCameraLocationCommand()
        mViewCommands.beforeApply(setDefaultCameraLocationCommand)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.setDefaultCameraLocation()
        }

        mViewCommands.afterApply(setDefaultCameraLocationCommand)
    }

    override fun showSelectAreaRationaleDialog() {
        val showSelectAreaRationaleDialogCommand = ShowSelectAreaRationaleDialogCommand()
        mViewCommands.beforeApply(showSelectAreaRationaleDialogCommand)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showSelectAreaRationaleDialog()
        }

        mViewCommands.afterApply(showSelectAreaRationaleDialogCommand)
    }

    /**
     * Under OneExecutionStateStrategy this command is held while no view is attached and removed
     * once it has been applied, so the dialog is not shown again on a later reattach.
     */
    inner class ShowSelectAreaRationaleDialogCommand : ViewCommand<WorkerAreaView>("showSelectAreaRationaleDialog", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: WorkerAreaView) {
            mvpView.showSelectAreaRationaleDialog()
        }
    }

    inner class SetDefaultCameraLocationCommand : ViewCommand<WorkerAreaView>("setDefaultCameraLocation", SkipStrategy::class.java) {

        override fun apply(mvpView: WorkerAreaView) {
            mvpView.setDefaultCameraLocation()
        }
    }

    inner class SetWorkerLocationCommand(val coordinates: Location) : ViewCommand<WorkerAreaView>("setWorkerLocation", SkipStrategy::class.java) {

        override fun apply(mvpView: WorkerAreaView) {
            mvpView.setWorkerLocation(coordinates)
        }
    }

    inner class ShowErrorCommand : ViewCommand<WorkerAreaView>("showError", SkipStrategy::class.java) {

        override fun apply(mvpView: WorkerAreaView) {
            mvpView.showError()
        }
    }

    inner class ShowMapComponentsCommand : ViewCommand<WorkerAreaView>("showMapComponents", SkipStrategy::class.java) {

        override fun apply(mvpView: WorkerAreaView) {
            mvpView.showMapComponents()
        }
    }

    inner class RestorePinColorCommand : ViewCommand<WorkerAreaView>("restorePinColor", SkipStrategy::class.java) {

        override fun apply(mvpView: WorkerAreaView) {
            mvpView.restorePinColor()
        }
    }

    inner class MakePinWightCommand : ViewCommand<WorkerAreaView>("makePinWight", SkipStrategy::class.java) {

        override fun apply(mvpView: WorkerAreaView) {
            mvpView.makePinWight()
        }
    }

    inner class ClearMapDuringMoveCommand : ViewCommand<WorkerAreaView>("clearMapDuringMove", SkipStrategy::class.java) {

        override fun apply(mvpView: WorkerAreaView) {
            mvpView.clearMapDuringMove()
        }
    }
}
