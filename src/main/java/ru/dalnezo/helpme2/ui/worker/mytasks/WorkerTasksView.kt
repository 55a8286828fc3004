package ru.dalnezo.helpme2.ui.worker.mytasks

import android.view.View

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

interface WorkerTasksView : MvpView {

    fun darkenSelectedItem(itemView: View)

    fun lightenSelectedItem(itemView: View)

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
