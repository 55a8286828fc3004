/*
 * Lets Moxy fill ClientTabActivity's @InjectPresenter field through one LOCAL-typed entry named
 * "presenter". The presenter comes from the activity's providePresenter and is written back into
 * the activity by bind.
 */
package ru.dalnezo.helpme2.ui.client

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

// Moxy resolves this binder by its class name, so the name must stay as is.
class `ClientTabActivity$$PresentersBinder` : PresenterBinder<ClientTabActivity>() {
    inner class presenterBinder : PresenterField<ClientTabActivity>("presenter", PresenterType.LOCAL, null, ClientTabPresenter::class.java) {
        override fun bind(target: ClientTabActivity, presenter: MvpPresenter<*>) {
            target.presenter = presenter as ClientTabPresenter
        }

        override fun providePresenter(delegated: ClientTabActivity): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }

    /**
     * Builds a fresh list with one entry on each call; another injected presenter field would need
     * its own entry here.
     */
    override fun getPresenterFields(): MutableList<PresenterField<ClientTabActivity>> {
        val presenters = ArrayList<PresenterField<ClientTabActivity>>()
        presenters.add(presenterBinder())
        return presenters
    }
}
