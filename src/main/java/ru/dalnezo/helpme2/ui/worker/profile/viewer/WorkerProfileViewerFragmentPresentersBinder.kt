/*
 * Tells Moxy how to create and inject the presenter field of WorkerProfileViewerFragment.
 * getPresenterFields returns one field description, and Moxy uses it both to obtain the presenter
 * and to assign it to the fragment.
 */
package ru.dalnezo.helpme2.ui.worker.profile.viewer

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `WorkerProfileViewerFragment$$PresentersBinder` : PresenterBinder<WorkerProfileViewerFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<WorkerProfileViewerFragment>> {
        val presenters = ArrayList<PresenterField<WorkerProfileViewerFragment>>()
        presenters.add(presenterBinder())
        return presenters
    }

    /**
     * LOCAL type with a null tag binds the presenter to this fragment's MVP delegate rather than
     * sharing it globally under a tag.
     */
    inner class presenterBinder : PresenterField<WorkerProfileViewerFragment>("presenter", PresenterType.LOCAL, null, WorkerProfileViewerPresenter::class.java) {
        override fun bind(fragment: WorkerProfileViewerFragment, presenter: MvpPresenter<*>) {
            fragment.presenter = presenter as WorkerProfileViewerPresenter
        }

        override fun providePresenter(delegated: WorkerProfileViewerFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }

}
