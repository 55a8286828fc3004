/*
 * Tells Moxy which presenter fields ClientTasksFragment has: one LOCAL field named presenter, of
 * type ClientTasksPresenter, with no tag. Moxy asks the field for a new presenter through the
 * fragment's providePresenter. It then writes the instance back into the fragment with bind.
 */
package ru.dalnezo.helpme2.ui.client.tasks

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `ClientTasksFragment$$PresentersBinder` : PresenterBinder<ClientTasksFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<ClientTasksFragment>> {
        val presenters = mutableListOf<PresenterField<ClientTasksFragment>>()
        presenters.add(presenterBinder())
        return presenters
    }
    inner class presenterBinder : PresenterField<ClientTasksFragment>("presenter", PresenterType.LOCAL, null, ClientTasksPresenter::class.java) {
        override fun bind(target: ClientTasksFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as ClientTasksPresenter
        }

        override fun providePresenter(delegated: ClientTasksFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }

    }
}
