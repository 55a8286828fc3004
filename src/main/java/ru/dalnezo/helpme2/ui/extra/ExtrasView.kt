/*
 * One view command; SkipStrategy keeps it out of saved state, so it is never replayed.
 */
package ru.dalnezo.helpme2.ui.extra

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

interface ExtrasView : MvpView {

    @StateStrategyType(SkipStrategy::class)
    fun chooseHowToShare()


}
