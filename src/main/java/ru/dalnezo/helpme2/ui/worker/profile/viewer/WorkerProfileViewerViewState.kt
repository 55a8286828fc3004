/*
 * Implements the view interface as a command recorder. Each call wraps its arguments in a
 * ViewCommand, hands it to the command queue through beforeApply, forwards the call to every
 * attached view, then reports it through afterApply. When no view is attached, the method returns
 * after beforeApply, so the queue keeps the command under its strategy and the library can replay
 * it when a view attaches. The inner command classes pair a method name with a strategy class, and
 * their apply runs the same view method with the saved arguments.
 */
package ru.dalnezo.helpme2.ui.worker.profile.viewer

import android.graphics.drawable.Drawable
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import ru.dalnezo.helpme2.data.WorkerFull

class `WorkerProfileViewerView$$State`: MvpViewState<WorkerProfileViewerView>(), WorkerProfileViewerView{

    /**
     * Keeps the drawable inside the command so a view that attaches while the icon is tinted can
     * receive the same call.
     */
    override fun makeEditIconGreen(editIcon: Drawable) {
        val makeEditIconGreenCommand = MakeEditIconGreenCommand(editIcon)
        // beforeApply runs first so the strategy can update the queue even when no view is present
        // to receive the call.
        mViewCommands.beforeApply(makeEditIconGreenCommand)

        // With no view attached, the method stops here and skips afterApply; the command stays
        // wherever beforeApply left it.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.makeEditIconGreen(editIcon)
        }

        // afterApply comes after delivery so a strategy can react to the call having reached the
        // views; a one-execution command leaves the queue at this point.
        mViewCommands.afterApply(makeEditIconGreenCommand)

    }

    /**
     * Paired with makeEditIconGreen. Both are AddToEnd, so a view that attaches after both calls
     * replays the tint and then the restore, in that order.
     */
    override fun returnEditIconColor(editIcon: Drawable) {
        val returnEditIconColorCommand = ReturnEditIconColorCommand(editIcon)
        mViewCommands.beforeApply(returnEditIconColorCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.returnEditIconColor(editIcon)
        }

        mViewCommands.afterApply(returnEditIconColorCommand)
    }

    /**
     * Uses SkipStrategy, so an error reported while no view is attached is not kept for later
     * views.
     */
    override fun showError() {
        val showErrorCommand = ShowErrorCommand()
        mViewCommands.beforeApply(showErrorCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showError()
        }

        mViewCommands.afterApply(showErrorCommand)
    }

    /**
     * Keeps both the worker and the enabled flag, so a recreated view redraws the profile with the
     * same status without asking the repository again.
     */
    override fun displayWorkerProfileData(worker: WorkerFull, profileEnabled: Boolean) {
        val displayWorkerProfileDataCommand = DisplayWorkerProfileDataCommand(worker, profileEnabled)
        mViewCommands.beforeApply(displayWorkerProfileDataCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.displayWorkerProfileData(worker, profileEnabled)
        }

        mViewCommands.afterApply(displayWorkerProfileDataCommand)
    }

    /**
     * The presenter records this after displayWorkerProfileData, and AddToEnd keeps that order on
     * replay, so listeners are attached after the data is shown.
     */
    override fun setOnClickListeners() {
        val setOnClickListenersCommand = SetOnClickListenersCommand()
        mViewCommands.beforeApply(setOnClickListenersCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setOnClickListeners()
        }

        mViewCommands.afterApply(setOnClickListenersCommand)
    }

    /**
     * Dialog commands are delivered once and then dropped, so a recreated screen does not reopen a
     * dialog that was already shown.
     */
    override fun showEnableProfileDialog() {
        val showEnableProfileDialogCommand = ShowEnableProfileDialogCommand()
        mViewCommands.beforeApply(showEnableProfileDialogCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showEnableProfileDialog()
        }

        mViewCommands.afterApply(showEnableProfileDialogCommand)
    }

    override fun showDisableProfileDialog() {
        val showDisableProfileDialogCommand = ShowDisableProfileDialogCommand()
        mViewCommands.beforeApply(showDisableProfileDialogCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showDisableProfileDialog()
        }

        mViewCommands.afterApply(showDisableProfileDialogCommand)
    }

    override fun showEnableProfileButton() {
        val showEnableProfileButtonCommand = ShowEnableProfileButtonCommand()
        mViewCommands.beforeApply(showEnableProfileButtonCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showEnableProfileButton()
        }

        mViewCommands.afterApply(showEnableProfileButtonCommand)
    }

    override fun showDisableProfileButton() {
        val showDisableProfileButtonCommand = ShowDisableProfileButtonCommand()
        mViewCommands.beforeApply(showDisableProfileButtonCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showDisableProfileButton()
        }

        mViewCommands.afterApply(showDisableProfileButtonCommand)
    }

    /**
     * The string is the command's tag and the class sets its strategy. apply replays
     * makeEditIconGreen with the captured drawable on any view that receives the command from the
     * queue.
     */
    inner class MakeEditIconGreenCommand(val editIcon: Drawable):
        ViewCommand<WorkerProfileViewerView>("makeEditIconGreen", AddToEndStrategy::class.java) {
        override fun apply(mvpView: WorkerProfileViewerView) {
            mvpView.makeEditIconGreen(editIcon)
        }
    }

    inner class ReturnEditIconColorCommand(val editIcon: Drawable):
        ViewCommand<WorkerProfileViewerView>("returnEditIconColor", AddToEndStrategy::class.java){
        override fun apply(mvpView: WorkerProfileViewerView) {
            mvpView.returnEditIconColor(editIcon)
        }
    }

    inner class ShowErrorCommand:
        ViewCommand<WorkerProfileViewerView>("showError", SkipStrategy::class.java){
        override fun apply(mvpView: WorkerProfileViewerView) {
            mvpView.showError()
        }
    }

    /**
     * Holds the arguments of one displayWorkerProfileData call. With AddToEnd, each later call is
     * appended, so a replay redraws every recorded profile in order.
     */
    inner class DisplayWorkerProfileDataCommand(val worker: WorkerFull, val profileEnabled: Boolean):
        ViewCommand<WorkerProfileViewerView>("displayWorkerProfileData", AddToEndStrategy::class.java){
        override fun apply(mvpView: WorkerProfileViewerView) {
            mvpView.displayWorkerProfileData(worker, profileEnabled)
        }
    }

    inner class SetOnClickListenersCommand:
        ViewCommand<WorkerProfileViewerView>("setOnClickListeners", AddToEndStrategy::class.java) {
        override fun apply(mvpView: WorkerProfileViewerView) {
            mvpView.setOnClickListeners()
        }
    }

    /**
     * OneExecutionStateStrategy matches the annotation on the interface method, so this command is
     * removed from the queue once it has been applied.
     */
    inner class ShowEnableProfileDialogCommand:
        ViewCommand<WorkerProfileViewerView>("showEnableProfileDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: WorkerProfileViewerView) {
            mvpView.showEnableProfileDialog()
        }
    }

    inner class ShowDisableProfileDialogCommand:
        ViewCommand<WorkerProfileViewerView>("showDisableProfileDialog", OneExecutionStateStrategy::class.java){
        override fun apply(mvpView: WorkerProfileViewerView) {
            mvpView.showDisableProfileDialog()
        }
    }

    /**
     * Button changes are one-shot like the dialogs; after delivery, a newly attached view receives
     * only the AddToEnd commands still queued.
     */
    inner class ShowEnableProfileButtonCommand:
        ViewCommand<WorkerProfileViewerView>("showEnableProfileButton", OneExecutionStateStrategy::class.java){
        override fun apply(mvpView: WorkerProfileViewerView) {
            mvpView.showEnableProfileButton()
        }
    }

    inner class ShowDisableProfileButtonCommand:
        ViewCommand<WorkerProfileViewerView>("showDisableProfileButton", OneExecutionStateStrategy::class.java){
        override fun apply(mvpView: WorkerProfileViewerView) {
            mvpView.showDisableProfileButton()
        }
    }
}
