/*
 * Second login step: the fragment shows the code-entry layout, passes the typed code and back taps
 * to a LoginPresenter, and shows presenter errors as a short toast. The MVP library fills the
 * presenter field marked @InjectPresenter by calling providePresenter, which takes a Router and an
 * IAuthRepo from Kodein. repositoryModule is handed to BaseFragment as modificator.
 */
package ru.dalnezo.helpme2.ui.login

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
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

class LoginCodeFragment : BaseFragment(), LoginView {

    companion object {
        fun createLoginCodeFragment() = LoginCodeFragment()
    }

    @InjectPresenter
    lateinit var presenter: LoginPresenter

    override val modificator: Kodein.Module = repositoryModule

    private val toolbar by lazy {
        (activity as AppCompatActivity).supportActionBar
    }

    override val layoutId = R.layout.fragment_sign_up_code

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The EditText is read inside the click handler, so the presenter gets whatever code is
        // typed at the moment of the tap, not the text present when the listener was set.
        this.view!!.findViewById<Button>(R.id.btn_sign_up).setOnClickListener {
            presenter.onConfirmCodeClicked(
                this.view!!.findViewById<EditText>(R.id.et_code).text.toString()
            )
        }

        // The back arrow does no navigation of its own; it leaves that to the presenter.
        this.view!!.findViewById<ImageView>(R.id.btn_back).setOnClickListener {
            presenter.onBackClicked()
        }
    }

    /**
     * The throwable's content is never shown; every error gives the same fixed message.
     */
    override fun showError(throwable: Throwable) {
        Toast.makeText(activity, "Ошибка", Toast.LENGTH_SHORT).show()
    }


    @ProvidePresenter
    fun providePresenter(): LoginPresenter = LoginPresenter(
        instance<Router>().value,
        instance<IAuthRepo>().value
    )
}
