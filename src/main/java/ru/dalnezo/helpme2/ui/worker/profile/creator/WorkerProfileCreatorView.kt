/*
 * Lists the commands the presenter sends to the profile creation screen. The three SkipStrategy
 * methods are the photo picker and the two error messages; they are not kept for views that attach
 * later. The setters have no annotation, and the state class gives them AddToEndStrategy.
 */
package ru.dalnezo.helpme2.ui.worker.profile.creator

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

interface WorkerProfileCreatorView : MvpView {
    @StateStrategyType(SkipStrategy::class)
    fun choosePhoto()

    @StateStrategyType(SkipStrategy::class)
    fun showUploadPhotoError()

    @StateStrategyType(SkipStrategy::class)
    fun showUploadOptionalDataError()

    fun setMainPhoneNumber(mainPhoneNumber: String)

    fun setPhoto(photoUriString: String)

    fun setName(name: String)

    fun setAdditionalPhone(additionalPhone: String)
}
