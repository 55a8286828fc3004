/*
 * Tells the MVP library about the fragment's one presenter field, named presenter, of local type
 * with a null tag and WorkerChooseTasksPresenter as its class. The library creates the presenter
 * through the fragment's providePresenter and then hands it back to bind, which stores it in the
 * fragment.
 */
package ru.dalnezo.helpme2.ui.worker.choose.tasks

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `WorkerChooseTasksFragment$$PresentersBinder` : PresenterBinder<WorkerChooseTasksFragment>() {
    override fun getPresenterFields()
            : MutableList<PresenterField<WorkerChooseTasksFragment>> {
        val presenters =
                mutableListOf<PresenterField<WorkerChooseTasksFragment>>()
        presenters.add(presenterBinder())
        return presenters
    }

    inner class presenterBinder :
            PresenterField<WorkerChooseTasksFragment>(
                    "presenter",
                    PresenterType.LOCAL,
                    null,
                    WorkerChooseTasksPresenter::class.java) {
        override fun bind(target: WorkerChooseTasksFragment, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter on this same binder always returns a
            // WorkerChooseTasksPresenter.
            target.presenter = presenter as WorkerChooseTasksPresenter
        }

        override fun providePresenter(delegated: WorkerChooseTasksFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }

    }
}
