/*
 * Connects SelectRoleFragment to its presenter. getPresenterFields lists the single presenter
 * field. That field's providePresenter delegates to the fragment's own factory, and its bind
 * assigns the created instance to the fragment's lateinit presenter.
 */
package ru.dalnezo.helpme2.ui.select.role

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import java.util.ArrayList

class `SelectRoleFragment$$PresentersBinder` : PresenterBinder<SelectRoleFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<SelectRoleFragment>> {
        val presenters: ArrayList<PresenterField<SelectRoleFragment>> = ArrayList()
        presenters.add(presenterBinder())
        return presenters
    }

    /**
     * LOCAL with a null tag keeps the presenter tied to this fragment instance rather than shared
     * between views.
     */
    inner class presenterBinder : PresenterField<SelectRoleFragment>("presenter", PresenterType.LOCAL, null, SelectRolePresenter::class.java) {
        override fun bind(target: SelectRoleFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as SelectRolePresenter
        }

        override fun providePresenter(delegated: SelectRoleFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }
}
