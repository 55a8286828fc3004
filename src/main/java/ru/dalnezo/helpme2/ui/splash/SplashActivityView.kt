/*
 * Declares the three navigation calls a splash view can receive; each is queued under the
 * one-execution strategy, so it is delivered to a view once.
 */
package ru.dalnezo.helpme2.ui.splash

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface SplashActivityView : MvpView {
    fun moveToMainActivity(screenKey: String?)
    fun moveToClientActivity(screenKey: String?)
    fun moveToWorkerActivity(screenKey: String?)
}
