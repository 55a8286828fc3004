package ru.dalnezo.helpme2.ui.login

import com.arellomobile.mvp.MvpView

interface LoginView: MvpView {

    /**
     * LoginView$$State queues each call, so errors still reach views attached later.
     */
    fun showError(throwable: Throwable)

}
