/*
 * Declares the commands a presenter can send to the workers map screen: executors, errors, rating
 * and star updates, phone actions, dialogs and a task-sent message.
 */
package ru.dalnezo.helpme2.ui.map.workersmap

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import ru.dalnezo.helpme2.data.WorkerFull

@StateStrategyType(SkipStrategy::class)
interface WorkersMapView : MvpView
{
	fun showExecutors(executors: List<WorkerFull>)
	fun showError(throwable: Throwable)
	fun returnStarState()
	fun updateRating(workerRating: Long)
	fun startPhone(phoneNumber: String)

	// The two dialog commands are kept until one attached view shows them, so a dialog requested
	// while the screen is detached still appears once.
	@StateStrategyType(OneExecutionStateStrategy::class)
	fun showMakePhoneCallDialog(phoneNumber: String)

	@StateStrategyType(OneExecutionStateStrategy::class)
	fun showAssuranceDialog()

	fun showTaskSentMessage()
}
