/*
 * Screen with a list of extra rows: changing role, emailing for help, privacy policy, about app
 * and sharing. Taps on most rows go to ExtrasPresenter, which either navigates through the Router
 * or calls back chooseHowToShare. The help row builds its mail intent right here instead. Moxy
 * builds the presenter through providePresenter from Kodein instances and sets it into the field
 * before the view is used. onStart sets up the toolbar first and then lets the presenter run its
 * own start logic.
 */
package ru.dalnezo.helpme2.ui.extra

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.ActionBar
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.instance

import ru.dalnezo.helpme2.R
import ru.dalnezo.helpme2.di.modules.repositoryModule
import ru.dalnezo.helpme2.domain.repository.ISelectScreenRepo
import ru.dalnezo.helpme2.ui.BaseFragment
import ru.terrakok.cicerone.Router

class ExtrasFragment : BaseFragment(), ExtrasView {

    override val modificator: Kodein.Module = repositoryModule

    @InjectPresenter
    lateinit var presenter: ExtrasPresenter

    /**
     * Looked up once on first use and cached; the cast fails if the host is not an
     * AppCompatActivity.
     */
    private val toolbar: ActionBar? by lazy { (activity as AppCompatActivity).supportActionBar }

    override val layoutId: Int? = R.layout.fragment_extra

    companion object {
        fun createExtraFragment(): ExtrasFragment {
            return ExtrasFragment()
        }
    }

    @ProvidePresenter
    fun providePresenter(): ExtrasPresenter {
        // Both dependencies are resolved from Kodein, so a missing binding makes presenter
        // creation fail.
        return ExtrasPresenter(instance<Router>().value, instance<ISelectScreenRepo>().value)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getView()!!.findViewById<LinearLayout>(R.id.row_extra_change_role).setOnClickListener {
            presenter.onChangeRoleClick()
        }

        getView()!!.findViewById<LinearLayout>(R.id.row_extra_help).setOnClickListener {

            // A mailto URI with ACTION_SENDTO limits the chooser to apps that handle email.
            val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "help@support.example", null))
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Помощь HelpMe")
            startActivity(Intent.createChooser(emailIntent, "Отправить email:"))
        }

        getView()!!.findViewById<RelativeLayout>(R.id.row_extra_privacy).setOnClickListener {
            presenter.onPrivacyPolicyClick()
        }

        getView()!!.findViewById<LinearLayout>(R.id.row_extra_about_app).setOnClickListener {
            presenter.onAboutAppClick()
        }

        getView()!!.findViewById<LinearLayout>(R.id.row_extra_share).setOnClickListener {
            presenter.onShareClick()
        }
    }

    override fun chooseHowToShare() {
        val intent = Intent(android.content.Intent.ACTION_SEND)
        intent.type = "text/plain"
        val textToSend = getString(R.string.message_share)
        intent.putExtra(android.content.Intent.EXTRA_TEXT, textToSend)

        // With no app able to take the share intent, startActivity throws
        // ActivityNotFoundException, and a toast is shown instead of crashing.
        try {
            startActivity(Intent.createChooser(intent, getString(R.string.share)))
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(activity, "Ошибка", Toast.LENGTH_SHORT).show()
        }

    }

    private fun adjustToolbar() {
        // Runs on every onStart, so the title and the hidden Up arrow are set again each time the
        // user returns to this screen.
        toolbar!!.setTitle(R.string.extra_screen)
        toolbar!!.setDisplayHomeAsUpEnabled(false)

    }

    override fun onStart() {
        super.onStart()
        adjustToolbar()
        presenter.onStart()
    }

}
