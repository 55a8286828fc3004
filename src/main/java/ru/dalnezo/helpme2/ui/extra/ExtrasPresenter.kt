/*
 * Turns the extras screen's row taps into Router navigation and, for sharing, into a view command
 * sent through Moxy's view state.
 */
package ru.dalnezo.helpme2.ui.extra

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter

import ru.dalnezo.helpme2.data.UserType
import ru.dalnezo.helpme2.domain.repository.ISelectScreenRepo
import ru.dalnezo.helpme2.ui.Screens
import ru.terrakok.cicerone.Router

@InjectViewState
class ExtrasPresenter(val router: Router,
                      val selectScreenRepo: ISelectScreenRepo)
    : MvpPresenter<ExtrasView>() {

    fun onChangeRoleClick() {
        // Clears the stack down to MAIN_ACTIVITY and passes the role-selection key as its data.
        router.newRootScreen(Screens.MAIN_ACTIVITY.screenKey, Screens.SELECT_ROLE_SCREEN.screenKey)
    }

    fun onAboutAppClick() {
        router.navigateTo(Screens.ABOUT_APP_SCREEN.screenKey)
    }

    fun onPrivacyPolicyClick() {
        router.navigateTo(Screens.PRIVACY_POLICY_SCREEN.screenKey)
    }

    fun onStart() {
        // Throws if no user type is stored; only for the client role is the saved last-visited
        // screen overwritten with an empty string.
        val userTypeFromPrefs = selectScreenRepo.getUserTypeFromPrefs()!!
        if (userTypeFromPrefs.toByte() == UserType.CLIENT_ROLE.userId)
            selectScreenRepo.saveLastVisitedScreen("")

    }

    fun onShareClick() {
        viewState.chooseHowToShare()
    }

}
