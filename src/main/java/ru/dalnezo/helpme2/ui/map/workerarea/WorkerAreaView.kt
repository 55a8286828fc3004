/*
 * Declares the calls a presenter makes on a worker-area map view. Under the default SkipStrategy,
 * calls made while no view is attached are dropped, and the rationale dialog overrides this with
 * OneExecutionStateStrategy.
 */
package ru.dalnezo.helpme2.ui.map.workerarea

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import ru.dalnezo.helpme2.data.Location

@StateStrategyType(value = SkipStrategy::class)
interface WorkerAreaView : MvpView {
    fun showMapComponents()
    fun showError()
    fun clearMapDuringMove()
    fun makePinWight()
    fun restorePinColor()
    /**
     * Empty default bodies let implementers leave out these three calls.
     */
    fun setWorkerLocation(coordinates: Location){

    }
    fun setDefaultCameraLocation(){}
    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showSelectAreaRationaleDialog(){}

}
