/*
 * Registers the activity's single presenter field with the MVP library. getPresenterFields lists
 * one entry, and the library uses it to create the presenter through providePresenter, which
 * delegates to the activity's own factory, and then to store it with bind.
 */
package ru.dalnezo.helpme2.ui.worker

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `WorkerTabActivity$$PresentersBinder` : PresenterBinder<WorkerTabActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<WorkerTabActivity>> {
        val presenters = mutableListOf<PresenterField<WorkerTabActivity>>()
        presenters += presenterBinder()
        return presenters
    }

    /**
     * LOCAL scope with a null tag ties the presenter to this activity, and the class argument
     * names the type bind casts to.
     */
    inner class presenterBinder : PresenterField<WorkerTabActivity>("presenter", PresenterType.LOCAL, null, WorkerTabPresenter::class.java) {
        override fun bind(target: WorkerTabActivity, presenter: MvpPresenter<*>) {
            target.presenter = presenter as WorkerTabPresenter
        }

        override fun providePresenter(delegated: WorkerTabActivity): MvpPresenter<*> =
                delegated.providePresenter()
    }
}
