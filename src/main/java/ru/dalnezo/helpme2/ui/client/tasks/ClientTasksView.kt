package ru.dalnezo.helpme2.ui.client.tasks

import android.view.View

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

import ru.dalnezo.helpme2.data.TaskType

/**
 * The list and error commands use AddToEndStrategy, so each call is queued and replayed in order
 * when a view reattaches. The tile colours hold an item view and are not kept.
 */
interface ClientTasksView : MvpView {
    @StateStrategyType(AddToEndStrategy::class)
    fun showTaskTypes(taskTypes: List<TaskType>)

    @StateStrategyType(AddToEndStrategy::class)
    fun showError()

    @StateStrategyType(SkipStrategy::class)
    fun makeButtonElementsGreen(itemView: View)

    @StateStrategyType(SkipStrategy::class)
    fun restoreButtonElementsColor(itemView: View)
}
