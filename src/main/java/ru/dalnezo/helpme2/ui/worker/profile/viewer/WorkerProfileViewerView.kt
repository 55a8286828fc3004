/*
 * Declares the calls the presenter makes on the profile screen, with each annotation choosing how
 * the view state keeps a call for views that attach later. Methods without an annotation are
 * paired with AddToEndStrategy in WorkerProfileViewerView$$State. SkipStrategy drops a call when
 * no view is attached. OneExecutionStateStrategy delivers a call once and then forgets it.
 */
package ru.dalnezo.helpme2.ui.worker.profile.viewer

import android.graphics.drawable.Drawable
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import ru.dalnezo.helpme2.data.WorkerFull

interface WorkerProfileViewerView: MvpView {

    @StateStrategyType(SkipStrategy::class)
    fun showError()

    fun displayWorkerProfileData(worker: WorkerFull, profileEnabled: Boolean)

    fun setOnClickListeners()

    fun makeEditIconGreen(editIcon: Drawable)

    fun returnEditIconColor(editIcon: Drawable)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showEnableProfileDialog()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDisableProfileDialog()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showEnableProfileButton()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDisableProfileButton()

}
