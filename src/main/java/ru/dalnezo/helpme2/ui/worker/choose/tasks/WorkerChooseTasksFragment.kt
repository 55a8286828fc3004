/*
 * Shows a worker the available task types and lets them pick some, with WorkerChooseTasksPresenter
 * making the decisions and this fragment only drawing what it is told. On a fresh start the
 * fragment builds the list, asks the presenter for data, and gets it back through showTaskTypes.
 * Taps on rows and on the save button go to the presenter, which answers by showing either the
 * success or the retry dialog. OK in the success dialog reaches the presenter through the
 * target-fragment callback. The bottom navigation is hidden from onStart to onStop, and the
 * companion flag must be set by the factory before the presenter is built.
 */
package ru.dalnezo.helpme2.ui.worker.choose.tasks

import android.app.Dialog
import android.os.Bundle
import android.support.v7.app.ActionBar
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.Toast

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.github.salomonbrys.kodein.instance

import ru.dalnezo.helpme2.R
import ru.dalnezo.helpme2.data.TaskType
import ru.dalnezo.helpme2.di.modules.repositoryModule
import ru.dalnezo.helpme2.domain.repository.ISelectScreenRepo
import ru.dalnezo.helpme2.domain.repository.IWorkerProfileRepo
import ru.dalnezo.helpme2.ui.BaseDialogFragment
import ru.dalnezo.helpme2.ui.BaseFragment
import ru.dalnezo.helpme2.ui.worker.WorkerTabActivity
import ru.terrakok.cicerone.Router

class WorkerChooseTasksFragment : BaseFragment(),
        WorkerChooseTasksView,
        WorkerChooseTasksView.PositiveDialogCallback,
        View.OnClickListener {

    @InjectPresenter
    lateinit var presenter: WorkerChooseTasksPresenter
    /**
     * Set only in setRecyclerView, so that must run before the presenter calls showTaskTypes,
     * which notifies through this field.
     */
    private lateinit var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>

    private val toolbar: ActionBar? by lazy { (activity as AppCompatActivity).supportActionBar }
    /**
     * Passed to the adapter once; showTaskTypes refills it in place and then notifies, so no new
     * adapter is created.
     */
    private val taskTypes = mutableListOf<TaskType>()

    override val layoutId = R.layout.fragment_choose_tasks
    override val modificator = repositoryModule

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setRecyclerView()
        // Data is requested only when the fragment is created fresh; a fragment recreated with
        // saved state does not ask again.
        if (savedInstanceState == null) {
            presenter.onFirstScreenLoad()
        }
    }

    private fun setRecyclerView() {
        (view?.findViewById<RecyclerView>(R.id.rv_task_types_worker) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(activity)
            // The presenter's chosen list goes in for the selection state, and each tapped
            // TaskType is passed to saveChosenTasksToList.
            adapter = WorkerChooseTasksAdapter(presenter.getChosenTaskTypes(), taskTypes,
                    { selectedTask: TaskType ->
                        presenter.saveChosenTasksToList(selectedTask)
                    })
            // Inside apply, the bare name adapter means the RecyclerView's property, so the
            // fragment's field needs the qualified this.
            this@WorkerChooseTasksFragment.adapter =
                    adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        }
    }

    override fun showTaskTypes(taskTypes: List<TaskType>, chosenTasksList: MutableList<TaskType>) {
        this.taskTypes.clear()
        this.taskTypes.addAll(taskTypes)
        adapter.notifyDataSetChanged()
    }

    override fun setOnClickListeners() {
        view.findViewById<Button>(R.id.btn_save_tasks).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        presenter.onSaveClicked()
    }

    /**
     * The target fragment lets the dialog find this fragment as its PositiveDialogCallback; the
     * retry dialog has no target because its button does nothing.
     */
    override fun showTasksChosenDialog() {
        val dialogFragment = TasksChosenDialogFragment.createPositiveDialogFragment()
        dialogFragment.setTargetFragment(this, 0)
        showDialog(dialogFragment)
    }

    override fun showNoTasksChosenDialog() {
        val dialogFragment = NoTasksChosenDialogFragment.createNegativeDialogFragment()
        showDialog(dialogFragment)
    }

    private fun showDialog(dialogFragment: BaseDialogFragment) {
        dialogFragment.show(fragmentManager, "Dialog")
    }

    override fun showError() {
        Toast.makeText(activity, "Ошибка!", Toast.LENGTH_SHORT).show()
    }

    override fun onTasksChosenDialogOkClicked() {
        presenter.onTasksChosenDialogOkClicked()
    }

    class TasksChosenDialogFragment : BaseDialogFragment() {
        companion object {
            private const val DIALOG_MESSAGE_SUCCESS = R.string.reg_successful
            private const val DIALOG_TITLE = R.string.thank_you

            fun createPositiveDialogFragment(): TasksChosenDialogFragment {
                return TasksChosenDialogFragment()
            }
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // Throws ClassCastException if the target is missing or does not implement
            // PositiveDialogCallback.
            val callback = targetFragment as WorkerChooseTasksView.PositiveDialogCallback
            return AlertDialog.Builder(activity)
                    .setTitle(DIALOG_TITLE)
                    .setMessage(DIALOG_MESSAGE_SUCCESS)
                    .setPositiveButton("OK") { _, _ ->
                        callback.onTasksChosenDialogOkClicked()
                    }
                    .create()
        }
    }

    class NoTasksChosenDialogFragment : BaseDialogFragment() {
        companion object {
            private const val DIALOG_MESSAGE_TRY_AGAIN = R.string.reg_try_again

            fun createNegativeDialogFragment(): NoTasksChosenDialogFragment {
                return NoTasksChosenDialogFragment()
            }
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            return AlertDialog.Builder(activity)
                    .setMessage(DIALOG_MESSAGE_TRY_AGAIN)
                    .setPositiveButton("OK") { _, _ -> }
                    .create()
        }
    }

    override fun onStart() {
        super.onStart()
        // Assumes the host is WorkerTabActivity; the bar comes back in onStop, so the two calls
        // stay paired.
        hideBottomNav((activity as WorkerTabActivity).bottomNavigationView)
        adjustToolbar()
    }

    private fun adjustToolbar() {
        // Throws if the host activity has no support action bar; a 0 indicator uses the theme's
        // default up arrow.
        toolbar!!.apply {
            setTitle(R.string.choose_tasks_screen)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(0)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up arrow is handled as back by the presenter and counts as consumed.
            android.R.id.home -> {
                presenter.onBackClicked()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onStop() {
        super.onStop()
        showBottomNav((activity as WorkerTabActivity).bottomNavigationView)
    }

    /**
     * Services come from Kodein, and the return flag is read from the companion at this moment.
     */
    @ProvidePresenter
    fun providePresenter() =
            WorkerChooseTasksPresenter(
                    instance<Router>().value,
                    instance<IWorkerProfileRepo>().value,
                    returnToProfileEditorScreen,
                    instance<ISelectScreenRepo>().value
            )

    companion object {
        // Set by the factory and read when the presenter is created
        private var returnToProfileEditorScreen = false

        // The value is stored in a static field shared by all instances, so the latest call wins;
        // it defaults to false.
        fun createChooseTasksFragment(returnToProfileEditorScreen: Boolean = false)
                : WorkerChooseTasksFragment {
            this.returnToProfileEditorScreen = returnToProfileEditorScreen
            return WorkerChooseTasksFragment()
        }
    }
}
