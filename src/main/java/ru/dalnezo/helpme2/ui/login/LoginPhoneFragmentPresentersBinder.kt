/*
 * Connects LoginPhoneFragment to the MVP library: it declares the fragment's one presenter field,
 * asks the fragment's providePresenter for a LoginPresenter and assigns that instance to the
 * presenter property.
 */
package ru.dalnezo.helpme2.ui.login

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `LoginPhoneFragment$$PresentersBinder` : PresenterBinder<LoginPhoneFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<LoginPhoneFragment>> {
        val presenters = mutableListOf<PresenterField<LoginPhoneFragment>>()

        presenters.add(presenterBinder())

        return presenters
    }

    /**
     * The field is tagged "presenter", with LOCAL type and no id, so each fragment gets its own
     * presenter.
     */
    inner class presenterBinder : PresenterField<LoginPhoneFragment>(
        "presenter",
        PresenterType.LOCAL,
        null,
        LoginPresenter::class.java
    ) {
        /**
         * The cast fails on null or on any other presenter class.
         */
        override fun bind(target: LoginPhoneFragment, presenter: MvpPresenter<*>?) {
            target.presenter = presenter as LoginPresenter
        }

        override fun providePresenter(delegated: LoginPhoneFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }
}
