/*
 * Tells PresenterBinder how to fill SelectWorkerAreaFragment's presenter field. It lists one LOCAL
 * field, "presenter", of type WorkerAreaPresenter. The instance comes from the fragment's
 * providePresenter and is assigned back by bind.
 */
package ru.dalnezo.helpme2.ui.map.workerarea

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `SelectWorkerAreaFragment$$PresentersBinder` : PresenterBinder<SelectWorkerAreaFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<SelectWorkerAreaFragment>> {
        val presenters: MutableList<PresenterField<SelectWorkerAreaFragment>> =
                ArrayList()

        presenters.add(presenterBinder())

        return presenters
    }

    inner class presenterBinder : PresenterField<SelectWorkerAreaFragment>("presenter",
            PresenterType.LOCAL, null, WorkerAreaPresenter::class.java) {

        override fun bind(target: SelectWorkerAreaFragment, presenter: MvpPresenter<*>) {
            // The cast holds because the field was declared with WorkerAreaPresenter::class.java.
            target.presenter = presenter as WorkerAreaPresenter
        }

        override fun providePresenter(delegated: SelectWorkerAreaFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }
}
