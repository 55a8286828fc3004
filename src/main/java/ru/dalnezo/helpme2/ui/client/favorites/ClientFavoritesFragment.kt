/*
 * Shows the client's favourite workers in a RecyclerView backed by a list the fragment owns. The
 * presenter is built with a router and repositories from Kodein. It pushes data through
 * showFavWorkers, which refills that list in place and notifies the adapter, and tapping a row
 * goes back to the presenter. onViewCreated wires the list, then asks for the first load only on a
 * fresh start; onStart resets the action bar and tells the presenter.
 */
package ru.dalnezo.helpme2.ui.client.favorites

import android.os.Bundle
import android.support.v7.app.ActionBar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Toast
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.github.salomonbrys.kodein.instance
import kotlinx.android.synthetic.main.fragment_client_favorites.view.*
import ru.dalnezo.helpme2.R
import ru.dalnezo.helpme2.data.WorkerFull
import ru.dalnezo.helpme2.di.modules.repositoryModule
import ru.dalnezo.helpme2.domain.repository.IFavWorkersRepo
import ru.dalnezo.helpme2.domain.repository.ISelectScreenRepo
import ru.dalnezo.helpme2.ui.BaseFragment
import ru.terrakok.cicerone.Router

class ClientFavoritesFragment : BaseFragment(), ClientFavoritesView {
    companion object {
        fun createClientFavoritesFragment(): ClientFavoritesFragment{
            return ClientFavoritesFragment()
        }
    }

    lateinit var  adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>
    @InjectPresenter  lateinit var presenter: ClientFavoritesPresenter
    override val modificator = repositoryModule
    override val layoutId = R.layout.fragment_client_favorites
    private val toolbar: ActionBar? by lazy {
        (activity as AppCompatActivity).supportActionBar
    }

    /**
     * The adapter keeps this same instance, so the list is changed in place rather than replaced.
     */
    val favWorkers: MutableList<WorkerFull> = mutableListOf()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setRecyclerView()
        // This is skipped when restoring state, so recreating the fragment does not repeat the
        // initial load.
        if (savedInstanceState == null)
            presenter.onFirstScreenLoad()
    }

    private fun setRecyclerView() {
        with(view?.rv_fav_workers as RecyclerView) {
            layoutManager = LinearLayoutManager(this@ClientFavoritesFragment.context)
            // Inside with, this assigns the RecyclerView's own adapter. The next line copies it to
            // the fragment's lateinit field, which showFavWorkers uses.
            adapter =  ClientFavoritesAdapter(favWorkers){ presenter.onWorkerClicked(it)}
            this@ClientFavoritesFragment.adapter = this@with.adapter as  RecyclerView.Adapter<RecyclerView.ViewHolder>
        }
    }

    override fun showFavWorkers(favWorkersList: List<WorkerFull>) {
        favWorkers.clear()
        favWorkers.addAll(favWorkersList)
        adapter.notifyDataSetChanged()
    }

    override fun showError() {
        Toast.makeText(activity, "Ошибка!", Toast.LENGTH_SHORT).show()
    }

    override fun showNoFavoritesMessage() {
        Toast.makeText(activity, context!!.getString(R.string.message_no_favorites), Toast.LENGTH_SHORT).show()
    }


    override fun onStart() {
        super.onStart()
        adjustToolbar()
        presenter.onStart()
    }

    private fun adjustToolbar() {
        // The host activity is expected to be an AppCompatActivity with a support action bar set.
        toolbar!!.run {
            setTitle(R.string.favorite_contacts_screen)
            setDisplayHomeAsUpEnabled(false)
        }
    }

    @ProvidePresenter
    fun providePresenter() = ClientFavoritesPresenter(instance<Router>().value,
            instance<IFavWorkersRepo>().value, instance<ISelectScreenRepo>().value)
}
