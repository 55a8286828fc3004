/*
 * Tells Moxy how to fill the fragment's single presenter field. getPresenterFields returns one
 * PresenterField of LOCAL type. Its providePresenter asks the fragment for an instance, and its
 * bind stores that instance back into the fragment's presenter property.
 */
package ru.dalnezo.helpme2.ui.map.selectplace

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `SelectPlaceFragment$$PresentersBinder` : PresenterBinder<SelectPlaceFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<SelectPlaceFragment>> {
        return mutableListOf<PresenterField<SelectPlaceFragment>>().apply {
            add(presenterBinder())
        }
    }

    inner class presenterBinder : PresenterField<SelectPlaceFragment>(
        "presenter",
        PresenterType.LOCAL,
        null,
        SelectPlacePresenter::class.java) {

        override fun bind(target: SelectPlaceFragment, presenter: MvpPresenter<*>) {
            // Throws ClassCastException if it is given any presenter other than a
            // SelectPlacePresenter.
            target.presenter = presenter as SelectPlacePresenter
        }

        override fun providePresenter(delegated: SelectPlaceFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }

    }
}
