/*
 * Declares the calls a presenter makes on the worker profile editor screen; calls marked
 * SkipStrategy are one-shot actions and error messages, while unmarked calls set up and fill the
 * screen.
 */
package ru.dalnezo.helpme2.ui.worker.profile.editor

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

import ru.dalnezo.helpme2.data.WorkerFull

interface WorkerProfileEditorView : MvpView {

    @StateStrategyType(SkipStrategy::class)
    fun choosePhoto()

    @StateStrategyType(SkipStrategy::class)
    fun showUploadPhotoError()

    @StateStrategyType(SkipStrategy::class)
    fun showUploadOptionalDataError()

    @StateStrategyType(SkipStrategy::class)
    fun showOnMainPhoneClickMessage()

    /**
     * Has no strategy annotation; the matching command in the view state uses AddToEndStrategy, so
     * this call is replayed to a view that attaches later.
     */
    fun displayWorkerProfileData(worker: WorkerFull)

    fun setPhoto(photoUriString: String)

    fun setOnClickListeners()

    fun adjustLayout()
}
