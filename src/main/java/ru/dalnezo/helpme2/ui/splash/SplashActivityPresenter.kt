/*
 * Picks the first screen from stored data. A missing token leads to phone login, and an
 * unrecognised role leads to role selection. A client goes to the client tabs, and a worker goes
 * to the worker tabs or the profile creator, depending on profile state and the last visited
 * screen. Each check reads the repository again, so nothing is cached.
 */
package ru.dalnezo.helpme2.ui.splash

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import ru.dalnezo.helpme2.data.UserType
import ru.dalnezo.helpme2.domain.repository.ISelectScreenRepo
import ru.dalnezo.helpme2.ui.Screens

@InjectViewState
class SplashActivityPresenter(
    val repository: ISelectScreenRepo
) : MvpPresenter<SplashActivityView>() {

    private val defaultClientScreen = Screens.CLIENT_TASKS_SCREEN.screenKey
    private val defaultWorkerScreen = Screens.WORKER_PROFILE_VIEWER_SCREEN.screenKey

    private fun getUserType(): Byte? {
        // Returns null when no user type is stored.
        return repository.getUserTypeFromPrefs()?.toByte()
    }

    private fun getScreenToNavigate() = repository.getLastVisitedScreen()

    private fun getToken() = repository.getTokenFromPrefs()


    private fun isClient(): Boolean {
        val userType = getUserType()
        val clientId = UserType.CLIENT_ROLE.userId

        return userType != null && userType == clientId

    }


    /**
     * Checks run in order, and the final else is reached only for the worker role because
     * roleIsSelected admits client or worker only.
     */
    fun chooseScreenToOpen() {
        if (!tokenExist()) viewState.moveToMainActivity(Screens.LOGIN_PHONE_SCREEN.screenKey)
        else if (!roleIsSelected()) viewState.moveToMainActivity(Screens.SELECT_ROLE_SCREEN.screenKey)
        else if (isClient())
            // A client resumes only the sent-tasks screen; any other last screen falls back to
            // client tasks.
            if (getScreenToNavigate() == Screens.CLIENT_SENT_TASKS_SCREEN.screenKey)
                viewState.moveToClientActivity(Screens.CLIENT_SENT_TASKS_SCREEN.screenKey)
            else
                viewState.moveToClientActivity(defaultClientScreen)
        else {
            if (workerProfileIsFilled())
                viewState.moveToWorkerActivity(defaultWorkerScreen)
            else {
                // For an unfilled profile: a last screen of choose-tasks opens the main activity
                // at the profile creator. A last screen of profile creator reopens that screen.
                // Anything else goes to the worker tabs at the profile viewer.
                val screen = getScreenToNavigate()
                when (screen) {

                    Screens.WORKER_CHOOSE_TASKS_SCREEN.screenKey ->
                        viewState.moveToMainActivity(Screens.WORKER_PROFILE_CREATOR_SCREEN.screenKey)
                    Screens.WORKER_PROFILE_CREATOR_SCREEN.screenKey ->
                        viewState.moveToMainActivity(getScreenToNavigate())
                    else -> viewState.moveToWorkerActivity(defaultWorkerScreen)

                }
            }


        }
    }

    private fun workerProfileIsFilled(): Boolean {
        // Throws if the repository returns null.
        return repository.profileIsFilled()!!
    }

    /**
     * Returns true only if the stored type equals the client or worker id; null or any other byte
     * gives false.
     */
    private fun roleIsSelected(): Boolean {
        if (getUserType() != UserType.CLIENT_ROLE.userId){
            if (getUserType() != UserType.WORKER_ROLE.userId) {
                return false
            }
        }
        return true
    }
    private fun tokenExist(): Boolean {
        return getToken() != null
    }


}
