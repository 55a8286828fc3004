package ru.dalnezo.helpme2.ui.login

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter

import ru.dalnezo.helpme2.domain.repository.IAuthRepo
import ru.dalnezo.helpme2.domain.repository.IBackgroundTaskListener
import ru.dalnezo.helpme2.ui.Screens
import ru.terrakok.cicerone.Router

/**
 * Shared by the phone and the code screens: the phone is sent for a code, the code is exchanged
 * for a token, and the device type is sent with that token before the role screen opens.
 */
@InjectViewState
class LoginPresenter(val router: Router,
                     val authRepo: IAuthRepo)
    : MvpPresenter<LoginView>() {

    fun onConfirmPhoneClicked(phone: String) {
        authRepo.auth(phone, object : IBackgroundTaskListener<String> {
            override fun onResult(result: String) {
                router.navigateTo(Screens.LOGIN_CODE_SCREEN.screenKey)
            }

            override fun onError(throwable: Throwable) {
                viewState.showError(throwable)
            }
        })
    }

    fun onConfirmCodeClicked(code: String) {
        authRepo.pass(code, object : IBackgroundTaskListener<String> {
            override fun onResult(result: String) {
                sendDeviceType(result)
            }

            override fun onError(throwable: Throwable) {
                viewState.showError(throwable)
            }
        })
    }

    private fun sendDeviceType(token: String) {
        authRepo.deviceType(token, object : IBackgroundTaskListener<String> {
            override fun onResult(result: String) {
                router.newRootScreen(Screens.SELECT_ROLE_SCREEN.screenKey)
            }

            override fun onError(throwable: Throwable) {
                viewState.showError(throwable)
            }
        })
    }

    fun onBackClicked() {
        router.exit()
    }
}
