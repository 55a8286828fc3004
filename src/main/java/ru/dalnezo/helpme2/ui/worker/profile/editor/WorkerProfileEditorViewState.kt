/*
 * Implements WorkerProfileEditorView by turning each call into a ViewCommand that it forwards to
 * every attached view. Each command carries a method name and a strategy class. Every method calls
 * mViewCommands.beforeApply first, then delivers to views, then calls afterApply. The strategy
 * decides whether the command is kept in the queue and replayed when a view attaches or is
 * recreated. SkipStrategy commands are delivered only to views attached at the moment of the call,
 * while AddToEndStrategy commands accumulate and are replayed in call order.
 */
package ru.dalnezo.helpme2.ui.worker.profile.editor

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

import ru.dalnezo.helpme2.data.WorkerFull

class `WorkerProfileEditorView$$State` : MvpViewState<WorkerProfileEditorView>(), WorkerProfileEditorView {
    /**
     * Uses SkipStrategy, so the photo picker opens once and does not reopen after the view is
     * recreated.
     */
    inner class ChoosePhotoCommand : ViewCommand<WorkerProfileEditorView>("choosePhoto", SkipStrategy::class.java) {
        override fun apply(mvpView: WorkerProfileEditorView) {
            mvpView.choosePhoto()
        }
    }

    override fun choosePhoto() {
        val choosePhotoCommand = ChoosePhotoCommand()
        // Gives the strategy the command before checking for views, so a replayable command is
        // queued even when no view is attached yet.
        mViewCommands.beforeApply(choosePhotoCommand)

        // With no views attached there is nobody to deliver to, so the method returns without
        // calling afterApply.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.choosePhoto()
        }

        // Lets the strategy adjust the queue after delivery; this step is reached only when at
        // least one view received the call.
        mViewCommands.afterApply(choosePhotoCommand)
    }

    /**
     * Keeps the passed worker so the same data can be re-applied on replay; each call appends a
     * new command, so two calls replay as two displays in order and the last one shown wins.
     */
    inner class DisplayWorkerProfileDataCommand(val worker: WorkerFull) : ViewCommand<WorkerProfileEditorView>("displayWorkerProfileData", AddToEndStrategy::class.java) {
        override fun apply(mvpView: WorkerProfileEditorView) {
            mvpView.displayWorkerProfileData(worker)
        }
    }

    override fun displayWorkerProfileData(worker: WorkerFull) {
        val displayWorkerProfileDataCommand = DisplayWorkerProfileDataCommand(worker)
        mViewCommands.beforeApply(displayWorkerProfileDataCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.displayWorkerProfileData(worker)
        }

        mViewCommands.afterApply(displayWorkerProfileDataCommand)
    }

    /**
     * Like the display command, every setPhoto call is queued, so a recreated view receives all
     * photo URIs in order and ends on the most recent one.
     */
    inner class SetPhotoCommand(val photoUriString: String) : ViewCommand<WorkerProfileEditorView>("setPhoto", AddToEndStrategy::class.java) {
        override fun apply(mvpView: WorkerProfileEditorView) {
            mvpView.setPhoto(photoUriString)
        }
    }

    override fun setPhoto(photoUriString: String) {
        val setPhotoCommand = SetPhotoCommand(photoUriString)
        mViewCommands.beforeApply(setPhotoCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setPhoto(photoUriString)
        }

        mViewCommands.afterApply(setPhotoCommand)
    }

    /**
     * A transient message; with SkipStrategy it is not shown again after rotation or reattachment.
     */
    inner class ShowOnMainPhoneClickMessageCommand : ViewCommand<WorkerProfileEditorView>("showOnMainPhoneClickMessage", SkipStrategy::class.java) {
        override fun apply(mvpView: WorkerProfileEditorView) {
            mvpView.showOnMainPhoneClickMessage()
        }
    }

    override fun showOnMainPhoneClickMessage() {
        val showOnMainPhoneClickMessageCommand = ShowOnMainPhoneClickMessageCommand()
        mViewCommands.beforeApply(showOnMainPhoneClickMessageCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showOnMainPhoneClickMessage()
        }

        mViewCommands.afterApply(showOnMainPhoneClickMessageCommand)
    }

    /**
     * Queued with AddToEndStrategy, so a view rebuilt from scratch gets its click listeners again
     * when the queue is replayed.
     */
    inner class SetOnClickListenersCommand : ViewCommand<WorkerProfileEditorView>("setOnClickListeners", AddToEndStrategy::class.java) {
        override fun apply(mvpView: WorkerProfileEditorView) {
            mvpView.setOnClickListeners()
        }
    }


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
     * Also replayed, so layout adjustments are reapplied to each new view instance.
     */
    inner class AdjustLayoutCommand : ViewCommand<WorkerProfileEditorView>("adjustLayout", AddToEndStrategy::class.java) {
        override fun apply(mvpView: WorkerProfileEditorView) {
            mvpView.adjustLayout()
        }
    }

    override fun adjustLayout() {
        val adjustLayoutCommand = AdjustLayoutCommand()
        mViewCommands.beforeApply(adjustLayoutCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.adjustLayout()
        }

        mViewCommands.afterApply(adjustLayoutCommand)
    }

    /**
     * Upload errors use SkipStrategy, so a view that attaches after the failure never sees the
     * message.
     */
    inner class ShowUploadPhotoErrorCommand : ViewCommand<WorkerProfileEditorView>("showUploadPhotoError", SkipStrategy::class.java) {
        override fun apply(mvpView: WorkerProfileEditorView) {
            mvpView.showUploadPhotoError()
        }
    }

    override fun showUploadPhotoError() {
        val showUploadPhotoErrorCommand = ShowUploadPhotoErrorCommand()
        mViewCommands.beforeApply(showUploadPhotoErrorCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showUploadPhotoError()
        }

        mViewCommands.afterApply(showUploadPhotoErrorCommand)
    }

    /**
     * Same one-shot behaviour as the photo error; if no view is attached when it fires, the
     * message is lost.
     */
    inner class ShowUploadOptionalDataErrorCommand : ViewCommand<WorkerProfileEditorView>("showUploadOptionalDataError", SkipStrategy::class.java) {
        override fun apply(mvpView: WorkerProfileEditorView) {
            mvpView.showUploadOptionalDataError()
        }
    }

    override fun showUploadOptionalDataError() {
        val showUploadOptionalDataErrorCommand = ShowUploadOptionalDataErrorCommand()
        mViewCommands.beforeApply(showUploadOptionalDataErrorCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showUploadOptionalDataError()
        }

        mViewCommands.afterApply(showUploadOptionalDataErrorCommand)
    }
}
