/*
 * Stands between the presenter and the attached workers map views. Each method wraps its arguments
 * in a command and passes it to the shared mViewCommands queue. It then forwards the call to each
 * view in mViews and reports completion back to the queue. The inner command classes repeat the
 * same call when the queue replays it onto a view that attaches later. Which commands are kept
 * depends on the strategy class each one passes to ViewCommand, so the order beforeApply, view
 * check, forwarding, afterApply must stay as written.
 */
package ru.dalnezo.helpme2.ui.map.workersmap

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import ru.dalnezo.helpme2.data.WorkerFull

class `WorkersMapView$$State` : MvpViewState<WorkersMapView>(), WorkersMapView
{
	override fun showTaskSentMessage() {
		val command = ShowTaskSentMessageCommand()
		// beforeApply runs before the view check so the strategy can record the command even when
		// no view is attached yet.
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.showTaskSentMessage()
		}

		mViewCommands.afterApply(command)
	}

	override fun showAssuranceDialog() {
		val command = ShowAssuranceDialogCommand()
		mViewCommands.beforeApply(command)

		// With no view attached the method returns before afterApply. Under
		// OneExecutionStateStrategy the queued dialog command then stays and is applied when a
		// view attaches, while a SkipStrategy command was never stored and is simply lost.
		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.showAssuranceDialog()
		}

		// afterApply lets OneExecutionStateStrategy drop the dialog command once a view has shown
		// it, so a later reattach does not open the dialog again.
		mViewCommands.afterApply(command)
	}

	override fun startPhone(phoneNumber: String) {
		val command = StartPhoneCommand(phoneNumber)
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.startPhone(phoneNumber)
		}

		mViewCommands.afterApply(command)
	}

	override fun showMakePhoneCallDialog(phoneNumber: String) {
		val command = ShowMakePhoneCallDialogCommand(phoneNumber)
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.showMakePhoneCallDialog(phoneNumber)
		}

		mViewCommands.afterApply(command)
	}

	override fun updateRating(workerRating: Long)
	{
		val command = UpdateRatingCommand(workerRating)
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.updateRating(workerRating)
		}

		mViewCommands.afterApply(command)
	}

	override fun returnStarState()
	{
		val command = ReturnStarStateCommand()
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.returnStarState()
		}

		mViewCommands.afterApply(command)
	}

	override fun showExecutors(executors: List<WorkerFull>) {
		val command = ShowExecutorsCommand(executors)
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.showExecutors(executors)
		}

		mViewCommands.afterApply(command)
	}

	override fun showError(throwable: Throwable)
	{
		val command = ShowErrorCommand(throwable)
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.showError(throwable)
		}

		mViewCommands.afterApply(command)
	}

	// Each command carries its method name and a strategy class, and the queue consults that
	// class. It mirrors the interface annotation for the same method, with Skip as the default.
	inner class ShowTaskSentMessageCommand : ViewCommand<WorkersMapView>("showTaskSentMessage", SkipStrategy::class.java)
	{
		override fun apply(mvpView: WorkersMapView)
		{
			mvpView.showTaskSentMessage()
		}
	}

	inner class ShowAssuranceDialogCommand : ViewCommand<WorkersMapView>("showAssuranceDialog", OneExecutionStateStrategy::class.java)
	{
		override fun apply(mvpView: WorkersMapView) {
			mvpView.showAssuranceDialog()
		}
	}

	// The captured phone number lets the command replay the exact call on whichever view it is
	// applied to.
	inner class StartPhoneCommand(val phoneNumber: String) : ViewCommand<WorkersMapView>("startPhone", SkipStrategy::class.java)
	{
		override fun apply(mvpView: WorkersMapView) {
			mvpView.startPhone(phoneNumber)
		}
	}

	inner class ShowMakePhoneCallDialogCommand(val phoneNumber: String) : ViewCommand<WorkersMapView>("showMakePhoneCallDialog", OneExecutionStateStrategy::class.java)
	{
		override fun apply(mvpView: WorkersMapView) {
			mvpView.showMakePhoneCallDialog(phoneNumber)
		}
	}

	inner class UpdateRatingCommand(val workerRating: Long) : ViewCommand<WorkersMapView>("updateRating", SkipStrategy::class.java)
	{
		override fun apply(mvpView: WorkersMapView) {
			mvpView.updateRating(workerRating)
		}
	}

	inner class ReturnStarStateCommand : ViewCommand<WorkersMapView>("returnStarState", SkipStrategy::class.java)
	{
		override fun apply(mvpView: WorkersMapView)
		{
			mvpView.returnStarState()
		}
	}

	inner class ShowExecutorsCommand(val executors: List<WorkerFull>) : ViewCommand<WorkersMapView>("showExecutors", SkipStrategy::class.java)
	{
		override fun apply(mvpView: WorkersMapView) {
			mvpView.showExecutors(executors)
		}
	}

	// Errors use SkipStrategy, so an error sent while no view is attached is never shown
	// afterwards.
	inner class ShowErrorCommand(val throwable: Throwable) : ViewCommand<WorkersMapView>("showError", SkipStrategy::class.java)
	{
		override fun apply(mvpView: WorkersMapView)
		{
			mvpView.showError(throwable)
		}
	}
}
