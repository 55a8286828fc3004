/*
 * Shows the role choice screen, where tapping the client or worker image asks the presenter to
 * select that role. The presenter answers through showSelect or showError. It is built in
 * providePresenter from Kodein instances. onStart and onStop hide the host activity's action bar
 * while the screen is visible and restore it afterwards.
 */
package ru.dalnezo.helpme2.ui.select.role

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.instance
import com.google.firebase.iid.FirebaseInstanceId
import ru.dalnezo.helpme2.R
import ru.dalnezo.helpme2.di.modules.repositoryModule
import ru.dalnezo.helpme2.domain.repository.IFirebaseCloudMessagingRepo
import ru.dalnezo.helpme2.domain.repository.IUserTypeRepo
import ru.dalnezo.helpme2.ui.BaseFragment
import ru.terrakok.cicerone.Router

class SelectRoleFragment : BaseFragment(), SelectRoleView
{
    companion object {fun createSelectRoleFragment(): SelectRoleFragment = SelectRoleFragment()}
    @InjectPresenter
    lateinit var presenter: SelectRolePresenter

    override val modificator: Kodein.Module = repositoryModule

    override val layoutId: Int? = R.layout.fragment_select_role

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        // The view exists inside onViewCreated, so the assertion holds here. The client tap also
        // reads the Firebase instance token, which is still null until the token has been
        // generated.
        getView()!!.findViewById<ImageView>(R.id.iv_client).setOnClickListener {
            presenter.selectRole(SelectRoleView.Role.Client)

            val token = FirebaseInstanceId.getInstance().token
            // only the presence of the token is logged, never its value
            Log.d("!!!!!!!!!!!!!!!!!!", "Token: " + if (token != null) "received" else "null")

        }
        getView()!!.findViewById<ImageView>(R.id.iv_worker).setOnClickListener {presenter.selectRole(SelectRoleView.Role.Worker)}
    }

    // At most one check mark is visible: the matching one for Client or Worker, and neither for
    // NONE. Call this only while the fragment has a view, since every branch asserts view is
    // non-null.
    override fun showSelect(role: SelectRoleView.Role)
    {
        when (role) {
            SelectRoleView.Role.Client -> {
                view!!.findViewById<ImageView>(R.id.iv_icon_sel_client).visibility = View.VISIBLE
                view!!.findViewById<ImageView>(R.id.iv_icon_sel_worker).visibility = View.GONE
            }
            SelectRoleView.Role.Worker -> {
                view!!.findViewById<ImageView>(R.id.iv_icon_sel_client).visibility = View.GONE
                view!!.findViewById<ImageView>(R.id.iv_icon_sel_worker).visibility = View.VISIBLE
            }
            SelectRoleView.Role.NONE -> {
                view!!.findViewById<ImageView>(R.id.iv_icon_sel_client).visibility = View.GONE
                view!!.findViewById<ImageView>(R.id.iv_icon_sel_worker).visibility = View.GONE
            }
        }
    }


    override fun showError() {Toast.makeText(context, "Ошибка", Toast.LENGTH_SHORT).show()}

    override fun onStart()
    {
        super.onStart()
        (activity as AppCompatActivity).supportActionBar!!.apply {
            // The cast and the non-null assertion require the host to be an AppCompatActivity with
            // a support action bar, or onStart throws. The bar is recoloured blue before it is
            // hidden, so that colour is what shows once onStop makes it visible again.
            setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(activity!!, R.color.blue)))
            hide()
        }
    }

    override fun onStop()
    {
        // Here the action bar is reached with ?., so a host without one is skipped instead of
        // throwing.
        super.onStop()
        (activity as AppCompatActivity).supportActionBar?.show()
    }

    // Called through the presenters binder when the presenter is created. The arguments must
    // follow the constructor order: Router, user type repo, then cloud messaging repo.
    @ProvidePresenter
    fun providePresenter(): SelectRolePresenter
    {
        return SelectRolePresenter(
                instance<Router>().value,
                instance<IUserTypeRepo>().value,
                instance<IFirebaseCloudMessagingRepo>().value)
    }
}
