/*
 * Tells Moxy which presenter the fragment holds and how to create and attach it.
 * getPresenterFields returns a list containing just the presenter field. Moxy creates the
 * presenter through the fragment's providePresenter and writes it into the lateinit presenter
 * property.
 */
package ru.dalnezo.helpme2.ui.client.favorites.details

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList

class `ClientFavoriteDetailsFragment$$PresentersBinder` : PresenterBinder<ClientFavoriteDetailsFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<ClientFavoriteDetailsFragment>> {
        val presenters = ArrayList<PresenterField<ClientFavoriteDetailsFragment>>()
        presenters.add(presenterBinder())
        return presenters
    }

    /**
     * LOCAL scope with a null tag, named after the fragment's presenter property.
     */
    inner class presenterBinder : PresenterField<ClientFavoriteDetailsFragment>("presenter",
            PresenterType.LOCAL, null, ClientFavoriteDetailsPresenter::class.java) {
        override fun bind(target: ClientFavoriteDetailsFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as ClientFavoriteDetailsPresenter
        }

        /**
         * Going through the fragment's own method sets isPresenterNew, which onViewCreated reads.
         */
        override fun providePresenter(delegated: ClientFavoriteDetailsFragment)
                : MvpPresenter<*> = delegated.providePresenter()
    }
}
