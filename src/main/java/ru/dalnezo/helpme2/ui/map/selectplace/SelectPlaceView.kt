/*
 * The commands the presenter sends to the place-picking screen. SkipStrategy means none of them
 * are stored for replay to views attached later.
 */
package ru.dalnezo.helpme2.ui.map.selectplace

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

@StateStrategyType(SkipStrategy::class)
interface SelectPlaceView : MvpView {
    fun clearMapDuringMove()
    fun makePinWight()
    fun restorePinColor()
    fun showMapComponents()
    fun showError()
}
