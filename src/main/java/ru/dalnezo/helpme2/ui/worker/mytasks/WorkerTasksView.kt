package ru.dalnezo.helpme2.ui.worker.mytasks

import android.view.View

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

interface WorkerTasksView : MvpView {

    /**
     * Not stored: each call holds an item view, which a later view does not have.
     */
    @StateStrategyType(SkipStrategy::class)
    fun darkenSelectedItem(itemView: View)

    @StateStrategyType(SkipStrategy::class)
    fun lightenSelectedItem(itemView: View)

    /**
     * Queued until one view handles it, then dropped, so the call is not made again on reattach.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun startPhone(phoneNumber: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun displayTasks(tasks: MutableList<WorkerTaskItem>)

    /**
     * Queued until one view handles it, then dropped, so the dialog is not shown again on
     * reattach.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMakePhoneCallDialog(phoneNumber: String)

    @StateStrategyType(SkipStrategy::class)
    fun showError(throwable: Throwable)

    @StateStrategyType(SkipStrategy::class)
    fun showNoTasksMessage()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun removeBadgeCount()

}
