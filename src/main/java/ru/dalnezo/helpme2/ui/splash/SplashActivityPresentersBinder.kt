/*
 * Tells Moxy how to fill SplashActivity's presenter field. It lists a single local field tagged
 * "presenter" with no presenter id. The activity's providePresenter builds the instance, and bind
 * assigns it back to the field. The list is built with a contravariant element type and then cast
 * to the declared return type.
 */
package ru.dalnezo.helpme2.ui.splash

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import java.util.ArrayList

class `SplashActivity$$PresentersBinder` : PresenterBinder<SplashActivity>() {

    override fun getPresenterFields(): List<PresenterField<SplashActivity>> {
        val presenters = ArrayList<PresenterField<in SplashActivity>>()
        presenters.add(presenterBinder())
        @Suppress("UNCHECKED_CAST")
        return presenters as List<PresenterField<SplashActivity>>
    }

    inner class presenterBinder : PresenterField<SplashActivity>("presenter",
        PresenterType.LOCAL, null, SplashActivityPresenter::class.java) {

        override fun bind(target: SplashActivity, presenter: MvpPresenter<*>) {
            target.presenter = presenter as SplashActivityPresenter
        }
        override fun providePresenter(delegated: SplashActivity): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }
}
