/*
 * Implements WorkerProfileCreatorView as a buffer between the presenter and the attached views.
 * Each method wraps its call in a command and passes it to mViewCommands.beforeApply. It then
 * forwards the call to every attached view, and calls afterApply only if at least one view was
 * attached. The strategy passed to each command's constructor decides what is kept.
 * AddToEndStrategy queues every setter call in order, so a view that attaches later gets the same
 * state. SkipStrategy keeps nothing, so the picker and error commands reach only views that are
 * attached at that moment.
 */
package ru.dalnezo.helpme2.ui.worker.profile.creator

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

class `WorkerProfileCreatorView$$State` : MvpViewState<WorkerProfileCreatorView>(), WorkerProfileCreatorView {
    override fun setAdditionalPhone(additionalPhone: String) {
        val command = SetAdditionalPhoneCommand(additionalPhone)
        // beforeApply runs before the check for views, so the command is queued even when no view
        // is attached; that queue is how a view created later receives this value.
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.setAdditionalPhone(additionalPhone)
            }
            // afterApply is reached only when the call was delivered to at least one view.
            mViewCommands.afterApply(command)
        }
    }

    override fun setName(name: String) {
        val command = SetNameCommand(name)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.setName(name)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun setPhoto(photoUriString: String) {
        val command = SetPhotoCommand(photoUriString)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.setPhoto(photoUriString)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun setMainPhoneNumber(mainPhoneNumber: String) {
        val command = SetMainPhoneNumberCommand(mainPhoneNumber)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.setMainPhoneNumber(mainPhoneNumber)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showUploadOptionalDataError() {
        val command = ShowUploadOptionalDataErrorCommand()
        // Under SkipStrategy, beforeApply stores nothing, so if no view is attached right now this
        // error message is lost rather than shown later.
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showUploadOptionalDataError()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showUploadPhotoError() {
        val command = ShowUploadPhotoErrorCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showUploadPhotoError()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun choosePhoto() {
        // Not kept for replay, so a view that reattaches, for example after rotation, does not
        // open the photo picker again.
        val command = ChoosePhotoCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.choosePhoto()
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Holds the argument so that apply can repeat the same call, with the same value, on a view
     * that attaches after the original call.
     */
    inner class SetAdditionalPhoneCommand : ViewCommand<WorkerProfileCreatorView> {
        val additionalPhone: String

        /**
         * The first constructor argument is the command's tag and the second is its strategy
         * class; the tag matches the method name.
         */
        constructor(additionalPhone: String) : super("setAdditionalPhone", AddToEndStrategy::class.java) {
            this.additionalPhone = additionalPhone
        }

        override fun apply(mvpView: WorkerProfileCreatorView) {
            mvpView.setAdditionalPhone(this.additionalPhone)
        }
    }

    inner class SetNameCommand : ViewCommand<WorkerProfileCreatorView> {
        val name: String

        constructor(name: String) : super("setName", AddToEndStrategy::class.java) {
            this.name = name
        }

        override fun apply(mvpView: WorkerProfileCreatorView) {
            mvpView.setName(this.name)
        }
    }

    inner class SetPhotoCommand : ViewCommand<WorkerProfileCreatorView> {
        val photoUriString: String

        constructor(photoUriString: String) : super("setPhoto", AddToEndStrategy::class.java) {
            this.photoUriString = photoUriString
        }

        override fun apply(mvpView: WorkerProfileCreatorView) {
            mvpView.setPhoto(this.photoUriString)
        }
    }

    inner class SetMainPhoneNumberCommand : ViewCommand<WorkerProfileCreatorView> {
        val mainPhoneNumber: String

        constructor(mainPhoneNumber: String) : super("setMainPhoneNumber", AddToEndStrategy::class.java) {
            this.mainPhoneNumber = mainPhoneNumber
        }

        override fun apply(mvpView: WorkerProfileCreatorView) {
            mvpView.setMainPhoneNumber(this.mainPhoneNumber)
        }
    }

    /**
     * Has no fields because there is no argument to replay, and under SkipStrategy the command is
     * not kept anyway.
     */
    inner class ShowUploadOptionalDataErrorCommand : ViewCommand<WorkerProfileCreatorView> {
        constructor() : super("showUploadOptionalDataError", SkipStrategy::class.java)

        override fun apply(mvpView: WorkerProfileCreatorView) {
            mvpView.showUploadOptionalDataError()
        }
    }

    inner class ShowUploadPhotoErrorCommand : ViewCommand<WorkerProfileCreatorView> {
        constructor() : super("showUploadPhotoError", SkipStrategy::class.java)

        override fun apply(mvpView: WorkerProfileCreatorView) {
            mvpView.showUploadPhotoError()
        }
    }

    inner class ChoosePhotoCommand : ViewCommand<WorkerProfileCreatorView> {
        constructor() : super("choosePhoto", SkipStrategy::class.java)

        override fun apply(mvpView: WorkerProfileCreatorView) {
            mvpView.choosePhoto()
        }
    }
}
