/*
 * Connects WorkerProfileCreatorFragment to Moxy: it declares the fragment's single presenter
 * field, has Moxy create that presenter through the fragment, and writes the result into the
 * fragment's presenter property.
 */
package ru.dalnezo.helpme2.ui.worker.profile.creator

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `WorkerProfileCreatorFragment$$PresentersBinder`
    : PresenterBinder<WorkerProfileCreatorFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<WorkerProfileCreatorFragment>> {
        val presenters = ArrayList<PresenterField<WorkerProfileCreatorFragment>>()
        presenters.add(presenterBinder())
        return presenters
    }

    // Describes a LOCAL presenter named "presenter" with a null tag; creation is delegated to the
    // fragment's providePresenter, and bind casts the result into the lateinit field, which must
    // happen before the fragment uses presenter.
    inner class presenterBinder
        : PresenterField<WorkerProfileCreatorFragment>("presenter", PresenterType.LOCAL, null,
            WorkerProfileCreatorPresenter::class.java) {

        override fun bind(target: WorkerProfileCreatorFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as WorkerProfileCreatorPresenter
        }

        override fun providePresenter(delegated: WorkerProfileCreatorFragment): MvpPresenter<*> =
            delegated.providePresenter()
    }
}
