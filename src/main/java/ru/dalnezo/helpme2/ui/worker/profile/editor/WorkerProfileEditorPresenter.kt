/*
 * Runs the profile editing flow. onScreenLoad reads the cached profile and tells the view to
 * switch to edit fields, fill them, show a photo and enable clicks. Confirming chains up to three
 * steps: the name and extra phone are uploaded only if they differ from prefs, then the photo is
 * uploaded only if one was picked, then the router goes back to the viewer screen. An error in
 * either upload shows a message and leaves the user on the editor. The picked photo is kept in
 * fields, so it is shown again on the next onScreenLoad.
 */
package ru.dalnezo.helpme2.ui.worker.profile.editor

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter

import ru.dalnezo.helpme2.data.OptionalProfileData
import ru.dalnezo.helpme2.domain.repository.IBackgroundTaskListener
import ru.dalnezo.helpme2.domain.repository.IWorkerProfileRepo
import ru.dalnezo.helpme2.ui.Screens
import ru.terrakok.cicerone.Router

@InjectViewState
class WorkerProfileEditorPresenter(
        val router: Router,
        val repository: IWorkerProfileRepo
) : MvpPresenter<WorkerProfileEditorView>() {

    private var photoPath: String? = null
    private var photoUriString: String? = null // displaying user selected photo at editor screen
    /**
     * Sent as data to the task-choice screen in onTaskTypesClicked.
     */
    private val returnToProfileEditorScreen = true

    fun onConfirmItemClicked(name: String, additionalPhone: String) = uploadOptionalData(name, additionalPhone)

    private fun uploadOptionalData(name: String, additionalPhone: String) {
        // A null stored value counts as empty. For example, with "Ann" stored and no extra phone,
        // the input "Ann","" matches, so setOptionalData is skipped and the flow goes straight to
        // uploadPhoto.
        val oldName = repository.getNameFromPrefs() ?: ""
        val oldAdditionalPhone = repository.getAdditionalPhoneFromPrefs() ?: ""
        if (name != oldName || additionalPhone != oldAdditionalPhone) {
            repository.setOptionalData(
                    OptionalProfileData(name, additionalPhone),
                    object : IBackgroundTaskListener<String> {
                        override fun onResult(result: String) {
                            uploadPhoto()
                        }

                        override fun onError(throwable: Throwable) {
                            viewState.showUploadOptionalDataError()
                        }
                    })
        } else
            uploadPhoto()

    }

    private fun uploadPhoto() {
        // photoPath is set only in onPhotoChosen, so without a pick the upload is skipped and the
        // flow goes straight back.
        if (photoPath != null) {
            repository.setWorkerPhoto(photoPath!!, object : IBackgroundTaskListener<String> {
                override fun onResult(result: String) {
                    backToProfileViewerScreen()
                }

                override fun onError(throwable: Throwable) {
                    viewState.showUploadPhotoError()
                }
            })
        } else
            backToProfileViewerScreen()
    }

    fun onDismissItemClicked() {
        backToProfileViewerScreen()
    }

    private fun backToProfileViewerScreen() {
        router.backTo(Screens.WORKER_PROFILE_VIEWER_SCREEN.screenKey)
    }

    fun onPhotoClicked() {
        viewState.choosePhoto()
    }

    fun onPhotoChosen(photoUriString: String, photoPath: String) {
        this.photoPath = photoPath
        this.photoUriString = photoUriString
        viewState.setPhoto(photoUriString)
    }

    fun onScreenLoad() {
        val workerProfile = repository.getWorkerProfileDataFromPrefs()
        viewState.adjustLayout()
        viewState.displayWorkerProfileData(workerProfile)

        // Copied to a local val so the null check below allows a smart cast. A picked photo wins
        // over the stored url, and with neither the fragment's placeholder stays.
        val photoUriString = photoUriString // set in onPhotoChosen() from Fragment
        val url = workerProfile.url
        if (photoUriString != null)
            viewState.setPhoto(photoUriString)
        else if (url != null)
            viewState.setPhoto(url)
        // Listeners are attached only after the fields are filled.
        viewState.setOnClickListeners()
    }

    fun onMainPhoneClicked() = viewState.showOnMainPhoneClickMessage()

    fun onWorkerAreaClicked() {
        router.navigateTo(Screens.WORKER_EDIT_AREA_SCREEN.screenKey)
    }

    fun onTaskTypesClicked() {
        router.navigateTo(Screens.WORKER_CHOOSE_TASKS_SCREEN.screenKey, returnToProfileEditorScreen)
    }
}
