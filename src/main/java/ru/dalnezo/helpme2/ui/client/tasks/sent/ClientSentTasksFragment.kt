/*
 * Shows the client's sent tasks in an expandable list and renders the presenter's commands: the
 * task list, a centered toast when there are no tasks, an error toast, and highlighting of a
 * clicked row. Row clicks go straight to the presenter, which reaches back through its view state.
 * providePresenter builds the presenter from Kodein instances plus a Geocoder on this fragment's
 * context. The adapter's own state is written to the outgoing bundle and handed back when
 * displayTasks rebuilds the adapter. onStart sets the toolbar and records this screen as the last
 * visited one.
 */
package ru.dalnezo.helpme2.ui.client.tasks.sent

import android.location.Geocoder
import android.os.Bundle
import android.support.v7.app.ActionBar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.instance

import ru.dalnezo.helpme2.R
import ru.dalnezo.helpme2.data.Location
import ru.dalnezo.helpme2.di.modules.repositoryModule
import ru.dalnezo.helpme2.domain.repository.IClientTasksRepo
import ru.dalnezo.helpme2.domain.repository.ISelectScreenRepo
import ru.dalnezo.helpme2.ui.BaseFragment
import ru.terrakok.cicerone.Router

/**
 * Moxy view for the client's sent tasks. The presenter outlives this fragment and skips the
 * request while it holds the tasks, so a new presenter (after process death) requests them again.
 */
class ClientSentTasksFragment : BaseFragment(), ClientSentTasksView {

    /**
     * Kodein module for this fragment; providePresenter resolves Router, IClientTasksRepo and
     * ISelectScreenRepo with instance lookups.
     */
    override val modificator: Kodein.Module = repositoryModule

    @InjectPresenter
    lateinit var presenter: ClientSentTasksPresenter

    /**
     * Stays null until the first displayTasks, so onSaveInstanceState writes nothing before tasks
     * arrive.
     */
    private var adapter: ClientSentTasksAdapter? = null
    /**
     * Stays null on a first launch, so the adapter then receives null in onRestoreInstanceState.
     */
    private var savedInstanceState: Bundle? = null
    /**
     * Resolved lazily on first use in onStart, when the fragment is attached to its activity.
     */
    private val toolbar: ActionBar? by lazy { (activity as AppCompatActivity).supportActionBar }

    override val layoutId: Int? get() {
        return R.layout.fragment_expandable_task_list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter loads the tasks unless it already holds them. After recreation the bundle
        // is kept so the adapter can restore its own state when displayTasks runs.
        presenter.onFirstScreenLoad()
        if (savedInstanceState != null) {
            this.savedInstanceState = savedInstanceState
        }
    }

    /**
     * Each call returns a new listener whose callbacks only forward the row's view, location or
     * worker id to the presenter.
     */
    fun onClickListener(): ClientTaskExpViewHolder.OnItemClickListener {
        return object : ClientTaskExpViewHolder.OnItemClickListener {
            override fun onAddressClick(viewAddress: RelativeLayout, location: Location) {
                presenter.onViewAddressClicked(viewAddress, location)
            }

            override fun onWorkerClick(workerId: String) {
                presenter.onViewWorkerClicked(workerId)
            }
        }
    }

    override fun displayTasks(tasks: List<ClientSentTaskItem>) {
        // Each call sets a new layout manager and a new adapter, so a repeated displayTasks
        // replaces the whole list.
        val rv = view?.findViewById<View>(R.id.rv_expandable_tasks) as RecyclerView
        rv.layoutManager = LinearLayoutManager(activity)
        val listener = onClickListener()
        adapter = ClientSentTasksAdapter(activity!!, tasks, listener)
        rv.adapter = adapter
        // Runs after the adapter is attached so expansion state saved in onSaveInstanceState is
        // applied to the new rows.
        adapter?.onRestoreInstanceState(savedInstanceState)
    }

    private fun adjustToolbar() {
        toolbar!!.setTitle(R.string.client_sent_tasks_screen)
        toolbar!!.setDisplayHomeAsUpEnabled(false)
    }

    /**
     * The presenter calls this when an address is tapped and lightenSelectedItem when its delay
     * ends, just before it opens the map.
     */
    override fun darkenSelectedItem(itemView: View) {
        itemView.setBackgroundResource(R.color.blue_grey100)
    }

    override fun lightenSelectedItem(itemView: View) {
        itemView.setBackgroundResource(android.R.color.transparent)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every return to the screen, so the title and the last-visited key are set again
        // each time.
        adjustToolbar()
        presenter.onStart()
    }

    override fun showError(throwable: Throwable) {
        Toast.makeText(activity, context!!.getString(R.string.error), Toast.LENGTH_SHORT).show()
    }

    override fun showNoTasksMessage() {
        val toast = Toast.makeText(activity, context!!.getString(R.string.message_no_added_tasks), Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    /**
     * Saves the adapter's state next to the fragment's; this is the bundle that onViewCreated
     * keeps for displayTasks.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        adapter?.onSaveInstanceState(outState)
    }

    /**
     * Moxy calls this only when it has to create a presenter; the Geocoder is tied to the context
     * at that moment.
     */
    @ProvidePresenter
    fun providePresenter(): ClientSentTasksPresenter {
        return ClientSentTasksPresenter(instance<Router>().value, instance<IClientTasksRepo>().value,
                Geocoder(context!!), instance<ISelectScreenRepo>().value)
    }

    companion object {
        fun createClientSentTasksFragment(): ClientSentTasksFragment {
            return ClientSentTasksFragment()
        }
    }
}
