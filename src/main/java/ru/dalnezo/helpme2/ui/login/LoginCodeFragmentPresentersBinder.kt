/*
 * Connects LoginCodeFragment to the MVP library: it declares the fragment's single presenter
 * field, gets a LoginPresenter for it from the fragment and writes that instance into the
 * fragment's presenter property.
 */
package ru.dalnezo.helpme2.ui.login

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `LoginCodeFragment$$PresentersBinder` : PresenterBinder<LoginCodeFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<LoginCodeFragment>> {
        val presenters = mutableListOf<PresenterField<LoginCodeFragment>>()

        presenters.add(presenterBinder())

        return presenters
    }

    /**
     * LOCAL type with a null presenter id gives each fragment its own presenter rather than one
     * shared by id.
     */
    inner class presenterBinder : PresenterField<LoginCodeFragment>(
        "presenter",
        PresenterType.LOCAL,
        null,
        LoginPresenter::class.java
    ) {

        /**
         * A null or differently typed presenter fails this cast.
         */
        override fun bind(target: LoginCodeFragment, presenter: MvpPresenter<*>?) {
            target.presenter = presenter as LoginPresenter
        }

        override fun providePresenter(delegated: LoginCodeFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }
}
