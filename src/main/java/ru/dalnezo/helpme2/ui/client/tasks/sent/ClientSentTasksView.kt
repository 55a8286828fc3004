/*
 * Declares the screen contract for a client's sent tasks. Only the task list is kept for a view
 * that attaches later; errors, the empty-list message and item shading reach only views attached
 * when they are called.
 */
package ru.dalnezo.helpme2.ui.client.tasks.sent

import android.view.View

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

interface ClientSentTasksView: MvpView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun displayTasks(tasks: List<ClientSentTaskItem>)
    @StateStrategyType(SkipStrategy::class)
    fun showError(throwable: Throwable)
    /**
     * Not stored either: each call holds an item view, which a later view does not have.
     */
    @StateStrategyType(SkipStrategy::class)
    fun lightenSelectedItem(itemView: View)
    @StateStrategyType(SkipStrategy::class)
    fun darkenSelectedItem(itemView: View)
    @StateStrategyType(SkipStrategy::class)
    fun showNoTasksMessage()
}
