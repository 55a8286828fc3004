/*
 * Shows the client's task types as a two-column grid and forwards taps to a Moxy presenter, which
 * is built with a router and two repositories resolved from Kodein. The fragment owns one mutable
 * list that the adapter reads by reference. showTaskTypes refills that list and notifies the
 * adapter, so the grid must be set up before any data arrives. The presenter also calls back to
 * tint a tapped tile green and later restore it. Each start sets the toolbar title and lets the
 * presenter react.
 */
package ru.dalnezo.helpme2.ui.client.tasks

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.instance
import ru.dalnezo.helpme2.R
import ru.dalnezo.helpme2.data.TaskType
import ru.dalnezo.helpme2.di.modules.repositoryModule
import ru.dalnezo.helpme2.domain.repository.ISelectScreenRepo
import ru.dalnezo.helpme2.domain.repository.ITaskTypesRepo
import ru.dalnezo.helpme2.ui.BaseFragment
import ru.terrakok.cicerone.Router

class ClientTasksFragment : BaseFragment(), ClientTasksView {

    private val toolbar by lazy { (activity as AppCompatActivity).supportActionBar }
    /**
     * Shared by reference with the adapter; it is refilled in place and never reassigned.
     */
    private val taskTypes = mutableListOf<TaskType>()
    override val layoutId: Int?
        get() = R.layout.fragment_client_tasks

    override val modificator: Kodein.Module  = repositoryModule
    private lateinit var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>

    @InjectPresenter
    lateinit var presenter: ClientTasksPresenter

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the load request, because showTaskTypes needs the adapter field set
        // there.
        setRecyclerView()
        // The load is requested only on first creation, not again after a restore.
        if (savedInstanceState == null) {
            presenter.onFirstScreenLoad()
        }
        this.view!!.findViewById<TextView>(R.id.tv_sent_tasks)
                .setOnClickListener {
                    presenter.onSentTasksItemClicked()
                }
    }

    private fun setRecyclerView() {

        (view?.findViewById<RecyclerView>(R.id.rv_task_types_client) as RecyclerView)
                .run {
                    layoutManager = GridLayoutManager(activity, 2)
                    adapter = ClientTasksAdapter(taskTypes,
                            { taskType: TaskType, itemView: View ->
                                presenter.onTaskClicked(taskType, itemView)
                            })
                    // Copies the RecyclerView's new adapter into the fragment field that
                    // showTaskTypes notifies.
                    this@ClientTasksFragment.adapter = this.adapter
                }
    }

    override fun makeButtonElementsGreen(itemView: View) {
        // MULTIPLY keeps the icon's shape and tints it greenBlue.
        itemView.findViewById<ImageView>(R.id.img_task_type).setColorFilter(PorterDuffColorFilter((ContextCompat.getColor(itemView.context,
                R.color.greenBlue)), PorterDuff.Mode.MULTIPLY))
        itemView.findViewById<TextView>(R.id.tv_client_task).setTextColor(ContextCompat.getColor(itemView.context,
                R.color.greenBlue))
    }

    override fun restoreButtonElementsColor(itemView: View) {
        // Removes the tint and sets the text back to white.
        itemView.findViewById<ImageView>(R.id.img_task_type).clearColorFilter()
        itemView.findViewById<TextView>(R.id.tv_client_task).setTextColor(ContextCompat.getColor(itemView.context,
                R.color.white))
    }


    override fun showTaskTypes(taskTypes: List<TaskType>) {
        this.taskTypes.clear()
        this.taskTypes.addAll(taskTypes)
        adapter.notifyDataSetChanged()
    }

    private fun adjustToolbar() {
        toolbar!!.setTitle(R.string.client_tasks_screen)
        toolbar!!.setDisplayHomeAsUpEnabled(false)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the title is reset after returning to this screen.
        adjustToolbar()
        presenter.onStart()
    }

    override fun showError() {
        Toast.makeText(activity, "Ошибка!", Toast.LENGTH_SHORT).show()
    }

    @ProvidePresenter
    fun providePresenter(): ClientTasksPresenter {
        return ClientTasksPresenter(
                instance<Router>().value,
                instance<ITaskTypesRepo>().value,
                instance<ISelectScreenRepo>().value)

    }

    companion object {
        /**
         * Создание фрагмента
         */
        fun createClientTasksFragment(): ClientTasksFragment {
            return ClientTasksFragment()
        }
    }
}
