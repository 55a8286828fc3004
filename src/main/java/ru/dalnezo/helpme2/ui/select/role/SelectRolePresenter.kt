/*
 * Runs the role selection screen. It shows the current choice at once, and acts on a role only
 * after one second passes with no newer choice. If the stored user type already matches the role,
 * it navigates directly; otherwise it first saves the new type through the repository and
 * navigates only on success. The handler and the latestSelect stamp are shared by selectRole and
 * onDestroy. Together they let only the last selection run. Construction also sends the stored
 * messaging token when the repository reports it has not been sent yet.
 */
package ru.dalnezo.helpme2.ui.select.role

import android.os.Handler
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import ru.dalnezo.helpme2.data.UserType
import ru.dalnezo.helpme2.domain.repository.IBackgroundTaskListener
import ru.dalnezo.helpme2.domain.repository.IFirebaseCloudMessagingRepo
import ru.dalnezo.helpme2.domain.repository.IUserTypeRepo
import ru.dalnezo.helpme2.ui.Screens
import ru.terrakok.cicerone.Router

@InjectViewState
class SelectRolePresenter(
        val router: Router,
        val repository: IUserTypeRepo,
        val fcmRepository: IFirebaseCloudMessagingRepo
) : MvpPresenter<SelectRoleView>() {
    var selectedRole = SelectRoleView.Role.NONE
    /**
     * Timestamp of the most recent selection, read by each delayed runnable; it starts at
     * construction time.
     */
    var latestSelect = System.currentTimeMillis()
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the presenter
     * must be created on a thread that has one, such as the main thread.
     */
    val handler = Handler()

    init {
        viewState.showSelect(selectedRole)
        sendFCMToken()
    }

    private fun sendFCMToken() {
        // The !! throws if the repository returns null instead of a Boolean.
        if (!fcmRepository.wasFCMTokenSent()!!) {
            val token = fcmRepository.getFCMTokenFromPrefs()
            if (token != null) {
                // The outcome of sending the token is ignored
                fcmRepository.addToken(token, object : IBackgroundTaskListener<String> {
                    override fun onResult(result: String) {

                    }

                    override fun onError(throwable: Throwable) {

                    }
                })
            }
        }

    }

    fun selectRole(role: SelectRoleView.Role) {
        selectedRole = role
        // Each call captures its own stamp. Example: Client is chosen at 1000 ms and Worker at
        // 1500 ms. The first runnable fires at 2000 ms, sees 1500 ≠ 1000 and does nothing; the
        // second fires at 2500 ms and runs onWorkerRoleClicked.
        val localLatestSelect = System.currentTimeMillis()
        latestSelect = localLatestSelect
        // Act on the role only if no other selection was made during the delay
        handler.postDelayed(object : Runnable {
            override fun run() {
                if (localLatestSelect == latestSelect) {
                    when (role) {
                        SelectRoleView.Role.Client -> onClientRoleClicked()
                        SelectRoleView.Role.Worker -> onWorkerRoleClicked()
                        else -> {
                        }
                    }
                }
            }
        }, 1000)
        // The highlight updates immediately rather than after the delay.
        viewState.showSelect(role)
    }

    override fun onDestroy() {
        // A selection still waiting for its delay is dropped with the screen.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * The stored type is converted to Byte before comparing with the role id. A matching type uses
     * navigateTo, which keeps the back stack. A new type uses newRootScreen after a successful
     * save, which replaces the stack. A failed save shows an error and stays on this screen.
     */
    fun onClientRoleClicked() {
        val role = UserType.CLIENT_ROLE.userId
        val currentUserType = repository.getUserTypeFromPrefs()
        if (currentUserType != null && role == currentUserType.toByte()) {
            router.navigateTo(Screens.CLIENT_BOTTOM_TABS_SCREEN.screenKey)
        } else {
            repository.setUserType(UserType.CLIENT_ROLE.userId, object : IBackgroundTaskListener<String> {
                override fun onResult(result: String) {
                    router.newRootScreen(Screens.CLIENT_BOTTOM_TABS_SCREEN.screenKey)
                }

                override fun onError(throwable: Throwable) {
                    viewState.showError()
                }
            })
        }
    }

    /**
     * Follows the same match-or-save flow as the client branch, then chooses by profile state. A
     * filled profile resets the stack to the worker tabs, passing the profile viewer key as the
     * screen data. An unfilled profile opens the profile creator on top.
     */
    fun onWorkerRoleClicked() {
        val role = UserType.WORKER_ROLE.userId
        val currentUserType = repository.getUserTypeFromPrefs()
        if (currentUserType != null && role == currentUserType.toByte()) {
            if (repository.profileIsFilled()!!) {
                router.newRootScreen(Screens.WORKER_BOTTOM_TABS_SCREEN.screenKey,
                        Screens.WORKER_PROFILE_VIEWER_SCREEN.screenKey)
            } else {
                router.navigateTo(Screens.WORKER_PROFILE_CREATOR_SCREEN.screenKey)
            }

        } else {
            repository.setUserType(UserType.WORKER_ROLE.userId, object : IBackgroundTaskListener<String> {
                override fun onResult(result: String) {
                    // profileIsFilled is read only after the save succeeds, and the !! throws if
                    // it returns null.
                    if (repository.profileIsFilled()!!) {
                        router.newRootScreen(Screens.WORKER_BOTTOM_TABS_SCREEN.screenKey,
                                Screens.WORKER_PROFILE_VIEWER_SCREEN.screenKey)
                    } else {
                        router.navigateTo(Screens.WORKER_PROFILE_CREATOR_SCREEN.screenKey)
                    }
                }

                override fun onError(throwable: Throwable) {
                    viewState.showError()
                }
            })
        }

    }


}
