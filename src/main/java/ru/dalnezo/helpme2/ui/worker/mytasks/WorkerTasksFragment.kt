/*
 * Shows the worker's claimed tasks as an expandable list and carries out the screen actions its
 * WorkerTasksPresenter asks for. On first creation the presenter is told to load, and it answers
 * through displayTasks, which builds a fresh WorkerTasksAdapter and restores any saved expansion
 * state. Address and phone taps in expanded rows go to the presenter. The phone flow runs
 * presenter, showMakePhoneCallDialog, the dialog calling doPhoneCall, a permission check,
 * presenter.startPhone and finally startPhone here. While the fragment is resumed, a broadcast
 * with the NEW_TASK_RECEIVED action makes the presenter handle a new task.
 */
package ru.dalnezo.helpme2.ui.worker.mytasks

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Geocoder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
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

import me.leolin.shortcutbadger.ShortcutBadger

import ru.dalnezo.helpme2.R
import ru.dalnezo.helpme2.data.Location
import ru.dalnezo.helpme2.di.modules.repositoryModule
import ru.dalnezo.helpme2.domain.repository.IUserTypeRepo
import ru.dalnezo.helpme2.domain.repository.IWorkerTasksRepo
import ru.dalnezo.helpme2.ui.BaseFragment
import ru.dalnezo.helpme2.ui.dialogs.PhoneCallDialogFragment
import ru.dalnezo.helpme2.utils.extensions.PHONE_CALL_PERMISSION_REQUEST_CODE
import ru.dalnezo.helpme2.utils.extensions.isPermissionGranted
import ru.dalnezo.helpme2.utils.extensions.requestPermission
import ru.terrakok.cicerone.Router

class WorkerTasksFragment : BaseFragment(), WorkerTasksView, PhoneCallDialogFragment.PhoneCallDialogCallback {

    companion object {
        /**
         * Used as the intent action the receiver listens for; the setter is private, so only the
         * companion can change it.
         */
        var NEW_TASK_RECEIVED = "newTask"
            private set

        fun createWorkerTasksFragment() = WorkerTasksFragment()
    }

    private var adapter: WorkerTasksAdapter? = null

    @InjectPresenter
    lateinit var presenter: WorkerTasksPresenter
    /**
     * Set only when the fragment is recreated, so displayTasks can hand the saved expansion state
     * to the new adapter.
     */
    private var savedInstanceState: Bundle? = null

    override val modificator: Kodein.Module = repositoryModule
    override val layoutId = R.layout.fragment_expandable_task_list

    private val toolbar: ActionBar? by lazy {
        (activity as AppCompatActivity).supportActionBar
    }

    /**
     * Registered in onResume and unregistered in onPause, so broadcasts are only handled while the
     * screen is in front.
     */
    private val messageReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            presenter.onNewTaskReceived()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A recreated fragment does not ask for a new load; it only keeps the bundle so the
        // expanded rows can be restored.
        if (savedInstanceState == null) {
            presenter.onFirstScreenLoad()
        }
        else {
            this.savedInstanceState = savedInstanceState
        }
    }

    /**
     * Each call returns a new listener that forwards address and phone taps to the presenter
     * unchanged.
     */
    fun onClickListener(): WorkerTaskExpViewHolder.OnItemClickListener {
        return object: WorkerTaskExpViewHolder.OnItemClickListener {
            override fun onAddressClick(viewAddress: RelativeLayout, location: Location) {
                presenter.onViewAddressClicked(viewAddress, location)
            }

            override fun onPhoneClick(phoneNumber: String) {
                presenter.onViewPhoneClicked(phoneNumber)
            }
        }
    }

    override fun displayTasks(tasks: MutableList<WorkerTaskItem>) {
        // Must be called while the fragment has a view; if view is null, the cast throws.
        val workerTasksRecyclerView: RecyclerView = view?.findViewById(R.id.rv_expandable_tasks) as RecyclerView
        workerTasksRecyclerView.layoutManager = LinearLayoutManager(activity)
        // Any earlier adapter is replaced, so the expansion state comes from the bundle kept in
        // onViewCreated, not from the old adapter.
        adapter = WorkerTasksAdapter(activity, tasks, onClickListener())
        workerTasksRecyclerView.adapter = adapter
        adapter?.onRestoreInstanceState(savedInstanceState)
    }

    override fun showMakePhoneCallDialog(phoneNumber: String) {
        PhoneCallDialogFragment.createPhoneCallDialogFragment(phoneNumber).apply {
            // Setting the target fragment lets the dialog call back through
            // PhoneCallDialogCallback to doPhoneCall.
            setTargetFragment(this@WorkerTasksFragment, 0)
            show(this@WorkerTasksFragment.fragmentManager, "Dialog")
        }
    }

    override fun doPhoneCall(phoneNumber: String) {
        // Runtime permissions exist only from Android M on; on older versions CALL_PHONE is
        // granted at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val hasPhoneCallPermission: Int = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
            if (hasPhoneCallPermission != PackageManager.PERMISSION_GRANTED) {
                // When permission is missing, the call resumes only if the user grants it in
                // onRequestPermissionsResult.
                requestPermission(this, PHONE_CALL_PERMISSION_REQUEST_CODE,
                                        Manifest.permission.CALL_PHONE, R.string.permission_rationale_phone_call)
            }
            else {
                presenter.startPhone()
            }
        }
        else {
            presenter.startPhone()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Other request codes are ignored, and a refused permission leaves the call unmade without
        // any message.
        if (requestCode == PHONE_CALL_PERMISSION_REQUEST_CODE) {
            if (isPermissionGranted(permissions, grantResults, Manifest.permission.CALL_PHONE)) {
                presenter.startPhone()
            }
        }
    }

    override fun startPhone(phoneNumber: String) {
        // ACTION_CALL starts the call directly without a dialer step, which is why CALL_PHONE is
        // checked first.
        val phoneNumberUri = Uri.parse("tel:${phoneNumber}")
        activity?.startActivity(Intent(Intent.ACTION_CALL, phoneNumberUri)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    private fun adjustToolbar() {
        // Throws if the host activity has no support action bar; it runs on every onStart so the
        // title is reset after returning to the screen.
        with(toolbar!!) {
            setTitle(R.string.my_tasks_screen)
            setDisplayHomeAsUpEnabled(false)
        }
    }

    override fun removeBadgeCount() {
        ShortcutBadger.removeCount(context)
    }

    /**
     * The presenter calls this and lightenSelectedItem to mark a tapped row and then clear the
     * mark.
     */
    override fun darkenSelectedItem(itemView: View) {
        itemView.setBackgroundResource(R.color.blue_grey100)
    }

    override fun lightenSelectedItem(itemView: View) {
        itemView.setBackgroundResource(android.R.color.transparent)
    }

    override fun onStart() {
        super.onStart()
        adjustToolbar()
    }

    override fun onResume() {
        super.onResume()
        activity.registerReceiver(messageReceiver, IntentFilter(NEW_TASK_RECEIVED))
    }

    override fun onPause() {
        super.onPause()
        activity.unregisterReceiver(messageReceiver)
    }

    override fun showError(throwable: Throwable) {
        Toast.makeText(activity, context.getString(R.string.error), Toast.LENGTH_SHORT).show()
    }

    override fun showNoTasksMessage() {
        Toast.makeText(activity, context.getString(R.string.message_no_claimed_tasks), Toast.LENGTH_SHORT).apply {
            setGravity(Gravity.CENTER, 0, 0)
            show()
        }
    }

    /**
     * Stores which rows are expanded so that displayTasks can restore them after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        adapter?.onSaveInstanceState(outState)
    }

    @ProvidePresenter
    fun providePresenter(): WorkerTasksPresenter {
        // Inside with, this is the Router from Kodein; the tasks and user type repositories also
        // come from Kodein, and the Geocoder is built on the fragment's context.
        return with(instance<Router>().value) {
            WorkerTasksPresenter(this, instance<IWorkerTasksRepo>().value, Geocoder(context), instance<IUserTypeRepo>().value)
        }
    }
}
