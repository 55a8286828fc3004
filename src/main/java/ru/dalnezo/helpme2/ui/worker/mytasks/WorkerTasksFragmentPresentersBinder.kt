/*
 * Tells the MVP library how to fill WorkerTasksFragment's presenter. It declares one local
 * presenter field named "presenter" of type WorkerTasksPresenter. It gets new instances from the
 * fragment's providePresenter and writes them into the fragment's lateinit field.
 */
package ru.dalnezo.helpme2.ui.worker.mytasks

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList

class `WorkerTasksFragment$$PresentersBinder` : PresenterBinder<WorkerTasksFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<WorkerTasksFragment>> {
        val presenters = ArrayList<PresenterField<WorkerTasksFragment>>()
        presenters.add(presenterBinder())
        return presenters
    }

    inner class presenterBinder : PresenterField<WorkerTasksFragment>("presenter", PresenterType.LOCAL, null, WorkerTasksPresenter::class.java) {

        override fun bind(target: WorkerTasksFragment?, presenter: MvpPresenter<*>?) {
            // Throws if the target is null, and the cast throws if the library supplies another
            // presenter type.
            target!!.apply {
                this.presenter = presenter as WorkerTasksPresenter
            }
        }

        override fun providePresenter(delegated: WorkerTasksFragment?): MvpPresenter<*> {
            return delegated!!.providePresenter()
        }
    }
}
