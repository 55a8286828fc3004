/*
 * Tells PresenterBinder how to fill EditWorkerAreaFragment's presenter field. It lists one LOCAL
 * field, "presenter", of type WorkerAreaPresenter. The instance comes from the fragment's
 * providePresenter and is assigned back by bind.
 */
package ru.dalnezo.helpme2.ui.map.workerarea

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `EditWorkerAreaFragment$$PresentersBinder` : PresenterBinder<EditWorkerAreaFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<EditWorkerAreaFragment>> {
        val presenters: MutableList<PresenterField<EditWorkerAreaFragment>> =
                ArrayList()

        presenters.add(presenterBinder())

        return presenters
    }

    inner class presenterBinder : PresenterField<EditWorkerAreaFragment>("presenter",
            PresenterType.LOCAL, null, WorkerAreaPresenter::class.java) {

        override fun bind(target: EditWorkerAreaFragment, presenter: MvpPresenter<*>) {
            // The cast holds because the field was declared with WorkerAreaPresenter::class.java.
            target.presenter = presenter as WorkerAreaPresenter
        }

        override fun providePresenter(delegated: EditWorkerAreaFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }
}
