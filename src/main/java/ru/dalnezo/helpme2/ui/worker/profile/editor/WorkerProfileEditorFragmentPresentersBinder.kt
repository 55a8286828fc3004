/*
 * Tells Moxy about the fragment's single presenter field. getPresenterFields returns one
 * presenterBinder. Its providePresenter delegates to WorkerProfileEditorFragment.providePresenter,
 * and its bind stores the result in the fragment's lateinit presenter.
 */
package ru.dalnezo.helpme2.ui.worker.profile.editor

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `WorkerProfileEditorFragment$$PresentersBinder` :
        PresenterBinder<WorkerProfileEditorFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<WorkerProfileEditorFragment>> {
        val presenters = ArrayList<PresenterField<WorkerProfileEditorFragment>>()
        presenters.add(presenterBinder())
        return presenters
    }

    inner class presenterBinder :
            PresenterField<WorkerProfileEditorFragment>(
                    "presenter",
                    PresenterType.LOCAL,
                    null,
                    WorkerProfileEditorPresenter::class.java) {

        override fun bind(target: WorkerProfileEditorFragment, presenter: MvpPresenter<*>) {
            // The cast throws if any other presenter type is handed over.
            target.presenter = presenter as WorkerProfileEditorPresenter
        }

        override fun providePresenter(delegated: WorkerProfileEditorFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }
}
