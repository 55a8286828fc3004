package ru.dalnezo.helpme2.ui.client.tasks

import android.view.View

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

import ru.dalnezo.helpme2.data.TaskType

/**
 * Every command uses AddToEndStrategy, so each call is queued and replayed in order when a view
 * reattaches.
 */
interface ClientTasksView : MvpView {
    @StateStrategyType(AddToEndStrategy::class)
    fun showTaskTypes(taskTypes: List<TaskType>)

    @StateStrategyType(AddToEndStrategy::class)
    fun showError()

    @StateStrategyType(AddToEndStrategy::class)
    fun makeButtonElementsGreen(itemView: View)

    @StateStrategyType(AddToEndStrategy::class)
    fun restoreButtonElementsColor(itemView: View)
}
