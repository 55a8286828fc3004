/*
 * Tells Moxy how to attach ClientSentTasksPresenter to ClientSentTasksFragment. It declares one
 * LOCAL presenter field named "presenter" with no tag. The presenter is created through the
 * fragment's providePresenter and written into its lateinit presenter property.
 */
package ru.dalnezo.helpme2.ui.client.tasks.sent

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

open class `ClientSentTasksFragment$$PresentersBinder` : PresenterBinder<ClientSentTasksFragment>() {
    inner class presenterBinder : PresenterField<ClientSentTasksFragment>("presenter", PresenterType.LOCAL, null, ClientSentTasksPresenter::class.java) {
        override fun bind(target: ClientSentTasksFragment?, presenter: MvpPresenter<*>?) {
            // Requires a non-null fragment and a presenter of exactly this type, or the call
            // throws.
            target!!.presenter = presenter as ClientSentTasksPresenter
        }

        override fun providePresenter(delegated: ClientSentTasksFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }

    /**
     * Returns a new list holding the single presenter field.
     */
    override fun getPresenterFields(): MutableList<PresenterField<ClientSentTasksFragment>> {
        val presenters = mutableListOf<PresenterField<ClientSentTasksFragment>>()
        presenters.add(presenterBinder())
        return presenters
    }
}
