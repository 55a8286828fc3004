/*
 * Tells Moxy that ExtrasFragment has a single presenter field, named presenter, of LOCAL type and
 * with no tag. Moxy asks providePresenter to build the instance through the fragment's own factory
 * method. It then calls bind to write that instance into the lateinit field.
 */
package ru.dalnezo.helpme2.ui.extra

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList

class `ExtrasFragment$$PresentersBinder` : PresenterBinder<ExtrasFragment>() {

    override fun getPresenterFields(): List<PresenterField<ExtrasFragment>> {
        val presenters = ArrayList<PresenterField<ExtrasFragment>>()
        presenters.add(presenterBinder())
        return presenters
    }

    inner class presenterBinder : PresenterField<ExtrasFragment>("presenter", PresenterType.LOCAL, null, ExtrasPresenter::class.java) {
        override fun bind(target: ExtrasFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as ExtrasPresenter
        }

        override fun providePresenter(delegated: ExtrasFragment): MvpPresenter<*>? {
            return delegated.providePresenter()
        }
    }
}
