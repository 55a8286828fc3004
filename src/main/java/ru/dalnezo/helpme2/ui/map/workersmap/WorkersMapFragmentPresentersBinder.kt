/*
 * Connects Moxy to WorkersMapFragment's presenter property. getPresenterFields lists one local
 * field of type WorkersMapPresenter with no tag. providePresenter delegates creation to the
 * fragment's own providePresenter, and bind writes the result into the fragment's lateinit
 * presenter.
 */
package ru.dalnezo.helpme2.ui.map.workersmap

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `WorkersMapFragment$$PresentersBinder` : PresenterBinder<WorkersMapFragment>() {
    override fun getPresenterFields(): List<PresenterField<WorkersMapFragment>> {
        val presenters = ArrayList<PresenterField<WorkersMapFragment>>()
        presenters.add(presenterBinder())
        return presenters
    }

    inner class presenterBinder : PresenterField<WorkersMapFragment>(
            "presenter",
            PresenterType.LOCAL,
            null,
            WorkersMapPresenter::class.java
    ) {
        override fun bind(target: WorkersMapFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as WorkersMapPresenter
        }

        override fun providePresenter(delegated: WorkersMapFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }
}
