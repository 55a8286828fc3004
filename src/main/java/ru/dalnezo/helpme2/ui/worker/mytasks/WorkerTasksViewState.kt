package ru.dalnezo.helpme2.ui.worker.mytasks

import android.view.View

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

/**
 * Each call records a command in mViewCommands and then applies it to every attached view. Views
 * that attach later replay the queue according to each command's strategy.
 */
class `WorkerTasksView$$State`() : MvpViewState<WorkerTasksView>(), WorkerTasksView {
    override fun darkenSelectedItem(itemView: View) {
        val command = DarkenSelectedItemCommand(itemView)
        // beforeApply runs even with no view attached, so queued strategies still keep the
        // command. afterApply runs only after the command has reached at least one view.
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (mView in mViews) {
                mView.darkenSelectedItem(itemView)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun lightenSelectedItem(itemView: View) {
        val command = LightenSelectedItemCommand(itemView)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (mView in mViews) {
                mView.lightenSelectedItem(itemView)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showMakePhoneCallDialog(phoneNumber: String) {
        val command = ShowMakePhoneCallDialogCommand(phoneNumber)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (mView in mViews) {
                mView.showMakePhoneCallDialog(phoneNumber)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun startPhone(phoneNumber: String) {
        val command = StartPhoneCommand(phoneNumber)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (mView in mViews) {
                mView.startPhone(phoneNumber)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showError(throwable: Throwable) {
        val command = ShowErrorCommand(throwable)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (mView in mViews) {
                mView.showError(throwable)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun displayTasks(tasks: MutableList<WorkerTaskItem>) {
        val command = DisplayTasksCommand(tasks)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (mView in mViews) {
                mView.displayTasks(tasks)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showNoTasksMessage() {
        val command = ShowNoTasksMessageCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (mView in mViews) {
                mView.showNoTasksMessage()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun removeBadgeCount() {
        val command = RemoveBadgeCountCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (mView in mViews) {
                mView.removeBadgeCount()
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Each command holds a reference to the item View, so SkipStrategy keeps no darken or lighten
     * call for a later view.
     */
    inner class DarkenSelectedItemCommand(value: View) :
        ViewCommand<WorkerTasksView>("darkenSelectedItem", SkipStrategy::class.java) {

        @JvmField
        val itemView: View = value

        override fun apply(mvpView: WorkerTasksView) {
            mvpView.darkenSelectedItem(itemView)
        }

    }

    inner class LightenSelectedItemCommand(value: View) :
        ViewCommand<WorkerTasksView>("lightenSelectedItem", SkipStrategy::class.java) {

        @JvmField
        val itemView: View = value

        override fun apply(mvpView: WorkerTasksView) {
            mvpView.lightenSelectedItem(itemView)
        }

    }

    inner class ShowMakePhoneCallDialogCommand(value: String) :
        ViewCommand<WorkerTasksView>("showMakePhoneCallDialog", OneExecutionStateStrategy::class.java) {

        @JvmField
        val phoneNumber: String = value

        override fun apply(mvpView: WorkerTasksView) {
            mvpView.showMakePhoneCallDialog(phoneNumber)
        }

    }

    /**
     * Under OneExecutionStateStrategy this command is dropped once a view has made the call.
     */
    inner class StartPhoneCommand(value: String) :
        ViewCommand<WorkerTasksView>("startPhone", OneExecutionStateStrategy::class.java) {

        @JvmField
        val phoneNumber: String = value

        override fun apply(mvpView: WorkerTasksView) {
            mvpView.startPhone(phoneNumber)
        }

    }

    /**
     * SkipStrategy never queues the command, so an error raised while no view is attached is lost.
     */
    inner class ShowErrorCommand(value: Throwable) :
        ViewCommand<WorkerTasksView>("showError", SkipStrategy::class.java) {

        @JvmField
        val throwable: Throwable = value

        override fun apply(mvpView: WorkerTasksView) {
            mvpView.showError(throwable)
        }

    }

    /**
     * AddToEndSingleStrategy drops any earlier displayTasks before queuing this one. The
     * presenter's own list is stored, not copied, so its later clear and add calls change what a
     * replay shows.
     */
    inner class DisplayTasksCommand(value: MutableList<WorkerTaskItem>) :
        ViewCommand<WorkerTasksView>("displayTasks", AddToEndSingleStrategy::class.java) {

        @JvmField
        val tasks: MutableList<WorkerTaskItem> = value

        override fun apply(mvpView: WorkerTasksView) {
            mvpView.displayTasks(tasks)
        }

    }

    inner class ShowNoTasksMessageCommand :
        ViewCommand<WorkerTasksView>("showNoTasksMessage", SkipStrategy::class.java) {

        override fun apply(mvpView: WorkerTasksView) {
            mvpView.showNoTasksMessage()
        }

    }

    /**
     * Kept only until one view has executed it, then removed from the queue.
     */
    inner class RemoveBadgeCountCommand :
        ViewCommand<WorkerTasksView>("removeBadgeCount", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: WorkerTasksView) {
            mvpView.removeBadgeCount()
        }

    }

}
