/*
 * Runs the worker profile creation screen. On first load it records this screen as the last one
 * visited, then shows the main phone number and any stored additional phone, name and photo. A
 * picked photo is held in the presenter until Next is pressed. Next runs a callback chain: upload
 * the optional name and phone (skipped if both are blank), then upload the photo (skipped if none
 * was picked), then go to the area selection screen. A failed step shows an error but the chain
 * still continues.
 */
package ru.dalnezo.helpme2.ui.worker.profile.creator

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import ru.dalnezo.helpme2.data.OptionalProfileData
import ru.dalnezo.helpme2.domain.repository.IBackgroundTaskListener
import ru.dalnezo.helpme2.domain.repository.ISelectScreenRepo
import ru.dalnezo.helpme2.domain.repository.IWorkerMainPhoneRepo
import ru.dalnezo.helpme2.domain.repository.IWorkerProfileRepo
import ru.dalnezo.helpme2.ui.Screens
import ru.terrakok.cicerone.Router

@InjectViewState
class WorkerProfileCreatorPresenter(val router: Router,
                                    val mainPhoneRepository: IWorkerMainPhoneRepo,
                                    val profileRepository: IWorkerProfileRepo,
                                    val selectScreenRepository: ISelectScreenRepo) : MvpPresenter<WorkerProfileCreatorView>() {

    private var photoUriString: String? = null
    /**
     * Null until onPhotoChosen runs; uploadPhoto treats null as no photo picked and goes straight
     * to navigation.
     */
    private var photoPath: String? = null

    fun onFirstScreenLoad() {
        selectScreenRepository.saveLastVisitedScreen(Screens.WORKER_PROFILE_CREATOR_SCREEN.screenKey)

        val mainPhoneNumber = mainPhoneRepository.getMainPhoneNumber()
        viewState.setMainPhoneNumber(mainPhoneNumber)

        val workerProfileData = profileRepository.getWorkerProfileDataFromPrefs()
        if (workerProfileData.additionalPhone.isNotBlank()) {
            viewState.setAdditionalPhone(workerProfileData.additionalPhone)
        }
        // Unlike additionalPhone, name and url are checked for null before isNotBlank, so a
        // missing stored value leaves the view field unchanged.
        if (workerProfileData.name != null && workerProfileData.name.isNotBlank()) {
            viewState.setName(workerProfileData.name)
        }
        if (workerProfileData.url != null && workerProfileData.url.isNotBlank()) {
            viewState.setPhoto(workerProfileData.url)
        }
    }

    fun onPhotoClicked() {
        viewState.choosePhoto()
    }

    fun onPhotoChosen(photoUriString: String, photoPath: String) {
        this.photoPath = photoPath
        this.photoUriString = photoUriString
        viewState.setPhoto(photoUriString)
    }

    fun onNextBtnClicked(name: String, additionalPhone: String) {
        uploadOptionalData(name, additionalPhone)
    }

    private fun uploadOptionalData(name: String, additionalPhone: String) {
        // The request is skipped only when both are blank; if just one is filled, both values are
        // still sent together.
        if (name.isBlank() && additionalPhone.isBlank()) {
            uploadPhoto()
        } else {
            profileRepository.setOptionalData(OptionalProfileData(name, additionalPhone), object : IBackgroundTaskListener<String> {
                override fun onResult(result: String) {
                    uploadPhoto()
                }

                // A failed upload shows an error and still moves on to the photo step, so the flow
                // does not stop here.
                override fun onError(throwable: Throwable) {
                    viewState.showUploadOptionalDataError()
                    uploadPhoto()
                }
            })
        }
    }

    private fun uploadPhoto() {
        if (this.photoPath != null) {
            // The cast is needed because photoPath is a mutable property, which Kotlin will not
            // smart-cast after the null check.
            this.profileRepository.setWorkerPhoto(this.photoPath as String, object : IBackgroundTaskListener<String> {
                override fun onResult(result: String) {
                    navigateToSelectAreaScreen()
                }

                override fun onError(throwable: Throwable) {
                    viewState.showUploadPhotoError()
                    navigateToSelectAreaScreen()
                }
            })
        }
        else {
            navigateToSelectAreaScreen()
        }
    }

    private fun navigateToSelectAreaScreen() {
        router.navigateTo(Screens.WORKER_SELECT_AREA_SCREEN.screenKey)
    }

    fun onBackClicked() {
        // newRootScreen clears the back stack, so going back from the role screen cannot return
        // here.
        router.newRootScreen(Screens.SELECT_ROLE_SCREEN.screenKey)
    }
}
