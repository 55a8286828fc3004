/*
 * First login step: the fragment shows the phone-entry layout with a formatted phone field, hides
 * the action bar while started, and passes the typed number to a LoginPresenter on confirm. The
 * MVP library creates the presenter through providePresenter, using a Router and an IAuthRepo from
 * Kodein. Errors come back through showError as a toast.
 */
package ru.dalnezo.helpme2.ui.login

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.instance
import ru.dalnezo.helpme2.R
import ru.dalnezo.helpme2.di.modules.repositoryModule
import ru.dalnezo.helpme2.domain.repository.IAuthRepo
import ru.dalnezo.helpme2.ui.BaseFragment
import ru.terrakok.cicerone.Router

class LoginPhoneFragment : BaseFragment(), LoginView {

    companion object {
        fun createLoginPhoneFragment() = LoginPhoneFragment()
    }

    @InjectPresenter
    lateinit var presenter: LoginPresenter

    override val modificator: Kodein.Module = repositoryModule

    override val layoutId = R.layout.fragment_sign_up_phone

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The phone listener is attached here, after the view exists, because addEditPhoneListener
        // dereferences view with !! and would throw any earlier.
        addEditPhoneListener()
        // Tapping the EULA text only shows a toast; no screen or document is opened.
        this.view!!.findViewById<TextView>(R.id.tv_eula).setOnClickListener {
            Toast.makeText(context, "EULA", Toast.LENGTH_SHORT).show()
        }
        // The field is read at tap time, so the presenter receives the text exactly as the
        // formatting listener left it.
        this.view!!.findViewById<Button>(R.id.btn_confirm_phone).setOnClickListener {
            presenter.onConfirmPhoneClicked(
                this.view!!.findViewById<EditText>(R.id.et_phone).text.toString()
            )
        }
    }

    private fun addEditPhoneListener() {
        val editText = view!!.findViewById<EditText>(R.id.et_phone)
        editText.hint = activity!!.resources.getString(R.string.phone_number)
        // The mask listener both formats the input and reacts to focus changes
        getEditPhoneListener(editText).let {
            editText.addTextChangedListener(it)
            editText.onFocusChangeListener = it
        }
    }

    override fun onStart() {
        // This runs on every start, so the action bar is hidden again each time the user comes
        // back to this screen. A host that is not an AppCompatActivity fails the cast.
        super.onStart()
        (activity as AppCompatActivity).supportActionBar?.hide()
    }

    override fun showError(throwable: Throwable) {
        Toast.makeText(activity, "Ошибка", Toast.LENGTH_SHORT).show()
    }

    /**
     * LoginPhoneFragment$$PresentersBinder invokes this, building a LoginPresenter from Kodein.
     */
    @ProvidePresenter
    fun providePresenter(): LoginPresenter = LoginPresenter(
        instance<Router>().value,
        instance<IAuthRepo>().value
    )
}
