/*
 * Declares the three calls the favorites presenter makes on its screen. Each call's strategy
 * annotation decides whether Moxy's view state keeps the call to replay to a view that attaches
 * later.
 */
package ru.dalnezo.helpme2.ui.client.favorites

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import ru.dalnezo.helpme2.data.WorkerFull

interface ClientFavoritesView : MvpView {
    @StateStrategyType(value = SkipStrategy::class)
    fun showError()

    @StateStrategyType(value = SingleStateStrategy::class)
    fun showFavWorkers(favWorkersList: List<WorkerFull>)

    @StateStrategyType(value = SkipStrategy::class)
    fun showNoFavoritesMessage()
}
