/*
 * These are the commands the client tab host can receive. Each runs once on an attached view and
 * is not replayed after that.
 */
package ru.dalnezo.helpme2.ui.client

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface ClientTabView : MvpView {
    fun showTasksScreen()
    fun showFavoritesScreen()
    fun showSentTasksScreen()
}
