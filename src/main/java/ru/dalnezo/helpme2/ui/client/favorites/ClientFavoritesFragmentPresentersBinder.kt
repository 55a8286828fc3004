/*
 * Tells Moxy how to create and inject the fragment's single presenter. getPresenterFields returns
 * one field describing a local presenter of type ClientFavoritesPresenter.
 */
package ru.dalnezo.helpme2.ui.client.favorites

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

// Moxy finds this binder by its class name
class `ClientFavoritesFragment$$PresentersBinder` : PresenterBinder<ClientFavoritesFragment>() {


    inner class presenterBinder : PresenterField<ClientFavoritesFragment>("presenter", PresenterType.LOCAL, null, ClientFavoritesPresenter::class.java) {

        /**
         * Moxy calls bind to assign the created or retained presenter to the fragment's presenter
         * field.
         */
        override fun bind(target: ClientFavoritesFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as ClientFavoritesPresenter
        }

        /**
         * Creation is delegated to the fragment's providePresenter, which pulls the router and
         * repositories from Kodein.
         */
        override fun providePresenter(delegated: ClientFavoritesFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }

    }

    override fun getPresenterFields(): MutableList<PresenterField<ClientFavoritesFragment>> {
        val presenters = mutableListOf<PresenterField<ClientFavoritesFragment>>()
        presenters.add(presenterBinder())
        return presenters
    }

}
