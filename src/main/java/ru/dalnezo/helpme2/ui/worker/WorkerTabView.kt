/*
 * Declares four screen switches for the worker tab; the one-execution strategy delivers each call
 * to a view once and does not replay it later.
 */
package ru.dalnezo.helpme2.ui.worker

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface WorkerTabView : MvpView {
    fun showProfileScreen()
    fun showMyTasksScreen()
    fun showExtraScreen()
    fun showChooseTasksScreen()
}
