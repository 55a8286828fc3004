/*
 * Shows a worker's own profile and turns taps on it into navigation or profile status changes.
 * onFirstScreenLoad asks the repository for the profile. Its onResult callback stores the profile
 * in workerFull, reads the enabled flag, pushes both to the view, then has the view attach click
 * listeners. An edit tap tints the icon, and one second later a runnable on the handler restores
 * the icon's color and opens the editor. A status toggle reads the stored flag to pick a dialog,
 * and a confirmed change flips that flag.
 */
package ru.dalnezo.helpme2.ui.worker.profile.viewer

import android.graphics.drawable.Drawable
import android.os.Handler
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import ru.dalnezo.helpme2.data.WorkerFull
import ru.dalnezo.helpme2.domain.repository.IBackgroundTaskListener
import ru.dalnezo.helpme2.domain.repository.IWorkerProfileRepo
import ru.dalnezo.helpme2.ui.Screens
import ru.terrakok.cicerone.Router

@InjectViewState
class WorkerProfileViewerPresenter(val router: Router, val repository: IWorkerProfileRepo) :
    MvpPresenter<WorkerProfileViewerView>(){

    /**
     * Milliseconds, as postDelayed expects, so the editor opens one second after the tap.
     */
    private val DELAY_TIME: Long = 1000
    /**
     * Handler() binds to the calling thread's Looper, so the presenter must be made on a looper
     * thread such as the main one.
     */
    private val handler = Handler()
    /**
     * Holds the tinted icon so the delayed runnable restores that same drawable; it is set before
     * the runnable is posted.
     */
    lateinit var editMenuIcon: Drawable
    lateinit var workerFull: WorkerFull

    fun onFirstScreenLoad(){
        repository.getWorkerProfileData(object: IBackgroundTaskListener<WorkerFull> {

            override fun onError(throwable: Throwable) {
                viewState.showError()
            }

            override fun onResult(result: WorkerFull) {
                // The repository must return a non-null flag here, or the !! throws.
                val profileEnabled: Boolean = repository.isProfileEnabled()!!
                workerFull = result

                viewState.displayWorkerProfileData(result, profileEnabled)
                // Runs only after the data is displayed, so listeners are attached once a profile
                // has loaded; on error neither call is made.
                viewState.setOnClickListeners()
            }

        })

    }

    fun onEditItemClicked(editIcon: Drawable){
        editMenuIcon = editIcon
        viewState.makeEditIconGreen(editIcon)
        openEditProfileScreenWithDelay()
    }

    // Keeps the highlighted icon visible for a moment before leaving the screen
    private fun openEditProfileScreenWithDelay() {
        // A second tap within the delay replaces the first one's pending opening.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(object : Runnable {
            override fun run() {
                viewState.returnEditIconColor(editMenuIcon)
                goToProfileEditorScreen()
            }
        }, DELAY_TIME)
    }

    override fun onDestroy() {
        // An opening still waiting for its delay is dropped with the screen.
        handler.removeCallbacksAndMessages(null)
    }

    private fun goToProfileEditorScreen(){
        router.navigateTo(Screens.WORKER_PROFILE_EDITOR_SCREEN.screenKey)
    }

    fun onPhotoClicked(){
        // workerFull is lateinit, so this needs a successful onFirstScreenLoad first. A worker
        // with no photo URL leaves the screen unchanged.
        val url = workerFull.url
        if (url != null)
            router.navigateTo(Screens.WORKER_PHOTO_SCREEN.screenKey, url)
    }

    fun onWorkerAreaClicked(){
        router.navigateTo(Screens.WORKER_EDIT_AREA_SCREEN.screenKey)
    }

    fun enableOrDisableProfile(){
        val profileEnabled: Boolean = repository.isProfileEnabled()!!

        if (profileEnabled){
            viewState.showDisableProfileDialog()
        } else {
            viewState.showEnableProfileDialog()
        }
    }

    fun onDialogYesClicked(){
        repository.changeProfileStatus(object: IBackgroundTaskListener<String> {
            override fun onError(throwable: Throwable) {
                viewState.showError()
            }

            override fun onResult(result: String) {
                // The returned string is not read. The new state is the negation of the flag read
                // here: an enabled profile is stored as disabled and the view gets
                // showDisableProfileButton.
                val profileEnabled: Boolean = repository.isProfileEnabled()!!

                if (profileEnabled){
                    repository.setProfileStatus(false)
                    viewState.showDisableProfileButton()
                } else {
                    repository.setProfileStatus(true)
                    viewState.showEnableProfileButton()
                }

            }

        })

    }

}
