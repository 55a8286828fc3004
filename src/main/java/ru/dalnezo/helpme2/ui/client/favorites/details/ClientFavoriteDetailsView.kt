/*
 * Lists what the presenter can ask the details screen to do. The strategy annotations tell Moxy
 * whether a call is replayed to a reattached view, delivered once, or dropped when no view is
 * attached.
 */
package ru.dalnezo.helpme2.ui.client.favorites.details

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import ru.dalnezo.helpme2.data.WorkerFull

interface ClientFavoriteDetailsView: MvpView{

	/**
	 * These have no annotation, and the state class queues them with AddToEndStrategy.
	 */
	fun displayData(worker: WorkerFull)
	fun setOnClickListeners()

	@StateStrategyType(value = OneExecutionStateStrategy::class)
	fun showMakePhoneCallDialog(phoneNumber: String)

	@StateStrategyType(value = SkipStrategy::class)
	fun showError()

	@StateStrategyType(value = SkipStrategy::class)
	fun returnStarState()

	@StateStrategyType(value = SkipStrategy::class)
	fun updateRating(workerRating: Long)

	@StateStrategyType(value = SkipStrategy::class)
	fun startPhone(phoneNumber: String)
}
