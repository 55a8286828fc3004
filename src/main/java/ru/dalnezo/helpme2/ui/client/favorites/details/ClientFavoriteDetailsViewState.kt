/*
 * Sits between the presenter and any attached ClientFavoriteDetailsView, turning each view call
 * into a ViewCommand. Each method hands the command to mViewCommands.beforeApply, where its
 * strategy decides whether it is queued. It then forwards the call to every attached view and
 * finishes with afterApply. The commands store their arguments, so a queued call can be replayed
 * later through apply.
 */
package ru.dalnezo.helpme2.ui.client.favorites.details

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import ru.dalnezo.helpme2.data.WorkerFull

class `ClientFavoriteDetailsView$$State` : MvpViewState<ClientFavoriteDetailsView>(), ClientFavoriteDetailsView {
	override fun returnStarState() {
		val command: ViewCommand<ClientFavoriteDetailsView>
		command = ReturnStarStateCommand()
		// beforeApply runs before the attached-view check, so a command with a keeping strategy is
		// queued even when no view is there to receive it.
		mViewCommands.beforeApply(command)
		// With no view attached the method returns before afterApply. A SkipStrategy call such as
		// this one is then lost, while a OneExecutionStateStrategy call stays queued for the next
		// view.
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.returnStarState()
		}
		// afterApply lets the strategy clean up once the call has reached the views, for example
		// by removing a one-execution command.
		mViewCommands.afterApply(command)
	}

	override fun startPhone(phoneNumber: String) {
		val command: ViewCommand<ClientFavoriteDetailsView>
		command = StartPhoneCommand(phoneNumber)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.startPhone(phoneNumber)
		}
		mViewCommands.afterApply(command)
	}

	override fun setOnClickListeners() {
		val command: ViewCommand<ClientFavoriteDetailsView>
		command = SetOnClickListenersCommand()
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.setOnClickListeners()
		}
		mViewCommands.afterApply(command)
	}

	override fun updateRating(workerRating: Long) {
		val command: ViewCommand<ClientFavoriteDetailsView>
		command = UpdateRatingCommand(workerRating)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.updateRating(workerRating)
		}
		mViewCommands.afterApply(command)
	}

	override fun showError() {
		val command: ViewCommand<ClientFavoriteDetailsView>
		command = ShowErrorCommand()
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.showError()
		}
		mViewCommands.afterApply(command)
	}

	override fun showMakePhoneCallDialog(phoneNumber: String) {
		val command: ViewCommand<ClientFavoriteDetailsView>
		// OneExecutionStateStrategy keeps the dialog command queued until a view has shown it
		// once. A dialog requested while detached appears when a view attaches, but not again
		// after that.
		command = ShowMakePhoneCallDialogCommand(phoneNumber)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.showMakePhoneCallDialog(phoneNumber)
		}
		mViewCommands.afterApply(command)
	}

	override fun displayData(worker: WorkerFull) {
		val command: ViewCommand<ClientFavoriteDetailsView>
		command = DisplayDataCommand(worker)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.displayData(worker)
		}
		mViewCommands.afterApply(command)
	}

	/**
	 * Each inner command pairs the method name with a strategy class that matches the interface
	 * annotation, and keeps the arguments for apply.
	 */
	inner class StartPhoneCommand(val phoneNumber: String) : ViewCommand<ClientFavoriteDetailsView>(
		"startPhone",
		SkipStrategy::class.java
	) {
		override fun apply(mvpView: ClientFavoriteDetailsView) {
			mvpView.startPhone(phoneNumber)
		}
	}

	inner class UpdateRatingCommand(val workerRating: Long) : ViewCommand<ClientFavoriteDetailsView>(
		"updateRating",
		SkipStrategy::class.java
	) {
		override fun apply(mvpView: ClientFavoriteDetailsView) {
			mvpView.updateRating(workerRating)
		}
	}

	inner class ReturnStarStateCommand : ViewCommand<ClientFavoriteDetailsView>(
		"returnStarState",
		SkipStrategy::class.java
	) {
		override fun apply(mvpView: ClientFavoriteDetailsView) {
			mvpView.returnStarState()
		}
	}

	inner class ShowErrorCommand : ViewCommand<ClientFavoriteDetailsView>(
		"showError",
		SkipStrategy::class.java
	) {
		override fun apply(mvpView: ClientFavoriteDetailsView) {
			mvpView.showError()
		}
	}

	inner class ShowMakePhoneCallDialogCommand(val phoneNumber: String) : ViewCommand<ClientFavoriteDetailsView>
		("showMakePhoneCallDialog", OneExecutionStateStrategy::class.java) {
		override fun apply(mvpView: ClientFavoriteDetailsView) {
			mvpView.showMakePhoneCallDialog(phoneNumber)
		}

	}

	/**
	 * AddToEndStrategy keeps this command in the queue, so every newly attached view gets its
	 * listeners set again.
	 */
	inner class SetOnClickListenersCommand : ViewCommand<ClientFavoriteDetailsView>
		("setOnClickListeners", AddToEndStrategy::class.java) {
		override fun apply(mvpView: ClientFavoriteDetailsView) {
			mvpView.setOnClickListeners()
		}

	}

	/**
	 * Holds the same WorkerFull reference the presenter later mutates, so a replay shows the
	 * rating and favorite flag as they are at replay time.
	 */
	inner class DisplayDataCommand(val worker: WorkerFull)
		: ViewCommand<ClientFavoriteDetailsView>("displayData", AddToEndStrategy::class.java) {
		override fun apply(mvpView: ClientFavoriteDetailsView) {
			mvpView.displayData(worker)
		}

	}
}
