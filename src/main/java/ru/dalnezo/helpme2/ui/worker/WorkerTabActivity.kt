/*
 * Hosts the worker's bottom-tab screens and turns router commands into fragment swaps in
 * R.id.aw_container or into activity launches. A tab tap goes to WorkerTabPresenter, which calls
 * router.replaceScreen, and the router reaches simpleFragmentNavigator only between onResume and
 * onPause. On a fresh start the presenter reads the intent and calls back a show method, which
 * selects a nav item and so goes through the same listener path as a tap.
 */
package ru.dalnezo.helpme2.ui.worker

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.BottomNavigationView
import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar
import android.widget.Toast
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.github.salomonbrys.kodein.instance
import ru.dalnezo.helpme2.MainActivity
import ru.dalnezo.helpme2.R
import ru.dalnezo.helpme2.data.Location
import ru.dalnezo.helpme2.ui.BaseActivity
import ru.dalnezo.helpme2.ui.Screens
import ru.dalnezo.helpme2.ui.activity.AboutAppActivity
import ru.dalnezo.helpme2.ui.activity.PhotoActivity
import ru.dalnezo.helpme2.ui.activity.PrivacyPolicyActivity
import ru.dalnezo.helpme2.ui.client.ClientTabActivity
import ru.dalnezo.helpme2.ui.extra.ExtrasFragment
import ru.dalnezo.helpme2.ui.map.viewplace.ViewPlaceFragment
import ru.dalnezo.helpme2.ui.map.workerarea.EditWorkerAreaFragment
import ru.dalnezo.helpme2.ui.worker.choose.tasks.WorkerChooseTasksFragment
import ru.dalnezo.helpme2.ui.worker.mytasks.WorkerTasksFragment
import ru.dalnezo.helpme2.ui.worker.profile.editor.WorkerProfileEditorFragment
import ru.dalnezo.helpme2.ui.worker.profile.viewer.WorkerProfileViewerFragment
import ru.terrakok.cicerone.Navigator
import ru.terrakok.cicerone.NavigatorHolder
import ru.terrakok.cicerone.Router
import ru.terrakok.cicerone.android.SupportAppNavigator

class WorkerTabActivity : BaseActivity(), WorkerTabView {

    /**
     * Set in onCreate, and held by this activity alone, so it goes with it; reading it before
     * onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var bottomNavigationView: BottomNavigationView

    @InjectPresenter
    lateinit var presenter: WorkerTabPresenter

    /**
     * Looked up from the Kodein container when first read; onResume and onPause attach and detach
     * the navigator through it.
     */
    val navigationHolder: NavigatorHolder by instance()

    /**
     * Maps screen keys to intents or fragments; a null return for an unlisted key leaves the key
     * unhandled by either map, and the base navigator then treats it as unknown.
     */
    val simpleFragmentNavigator: Navigator = object : SupportAppNavigator(this, supportFragmentManager, R.id.aw_container) {
        override fun createActivityIntent(screenKey: String?, data: Any?): Intent? =
                when (screenKey) {
                    Screens.WORKER_PHOTO_SCREEN.screenKey -> {
                        Intent(this@WorkerTabActivity, PhotoActivity::class.java).apply {
                            // data must be a String here; any other type, null included, makes the
                            // cast throw.
                            putExtra(MainActivity.PHOTO_URL, data as String)
                        }
                    }
                    Screens.MAIN_ACTIVITY.screenKey -> {
                        Intent(this@WorkerTabActivity, MainActivity::class.java).apply {
                            // Forwards data as the SCREEN extra, under the same String cast rule.
                            putExtra(MainActivity.SCREEN, data as String)
                        }
                    }
                    Screens.ABOUT_APP_SCREEN.screenKey -> Intent(this@WorkerTabActivity, AboutAppActivity::class.java)
                    Screens.PRIVACY_POLICY_SCREEN.screenKey -> Intent(this@WorkerTabActivity, PrivacyPolicyActivity::class.java)
                    Screens.CLIENT_BOTTOM_TABS_SCREEN.screenKey -> Intent(this@WorkerTabActivity, ClientTabActivity::class.java)
                    // Starts a fresh copy of this activity with no SCREEN extra, so setStartScreen
                    // opens it on the profile tab.
                    Screens.WORKER_BOTTOM_TABS_SCREEN.screenKey -> Intent(this@WorkerTabActivity, WorkerTabActivity::class.java)
                    else -> null
                }

        override fun createFragment(screenKey: String?, data: Any?): Fragment? =
                when (screenKey) {
                    Screens.WORKER_PROFILE_VIEWER_SCREEN.screenKey -> WorkerProfileViewerFragment.createWorkerProfileViewerFragment()
                    Screens.WORKER_MYTASKS_SCREEN.screenKey -> WorkerTasksFragment.createWorkerTasksFragment()
                    Screens.WORKER_EXTRA_SCREEN.screenKey -> ExtrasFragment.createExtraFragment()
                    Screens.WORKER_EDIT_AREA_SCREEN.screenKey -> EditWorkerAreaFragment.createEditWorkerAreaFragment()
                    Screens.WORKER_PROFILE_EDITOR_SCREEN.screenKey -> WorkerProfileEditorFragment.createWorkerProfileEditorFragment()
                    // data must be the Boolean sent with the router command, whereas
                    // showChooseTasksScreen below uses the factory with no argument.
                    Screens.WORKER_CHOOSE_TASKS_SCREEN.screenKey -> WorkerChooseTasksFragment.createChooseTasksFragment(data as Boolean)
                    Screens.WORKER_VIEW_LOCATION_SCREEN.screenKey -> {
                        // data must be a Location, or the cast throws.
                        ViewPlaceFragment.createPlaceViewFragment(data as Location)
                    }
                    else -> null
                }

        // An exit command closes the whole activity.
        override fun exit() {
            finish()
        }

        override fun showSystemMessage(message: String?) {
            Toast.makeText(this@WorkerTabActivity, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_worker)

        // Kept in a field because the show methods select tabs through it after onCreate.
        bottomNavigationView = findViewById(R.id.aw_bottom_navigation_view) as BottomNavigationView

        val toolbar = findViewById(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(true)

        // The listener is in place before the start screen is chosen, so the tab selected by
        // setStartScreen reaches the presenter.
        setOnNavBarListener()
        // Only on a fresh start; after recreation the fragment manager restores the fragments that
        // were shown, and choosing again would replace them.
        if (savedInstanceState == null) presenter.setStartScreen(intent)
    }

    private fun setOnNavBarListener() {
        bottomNavigationView.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.navigation_extra -> presenter.extraSelected()
                R.id.navigation_mytasks -> presenter.myTasksSelected()
                R.id.navigation_profile -> presenter.profileSelected()
            }
            // Returning true marks any tapped item as selected, even one whose id matches no
            // branch and so changes no screen.
            true
        }
    }

    override fun showProfileScreen() {
        // Setting selectedItemId runs the listener above, which calls profileSelected and from
        // there the router.
        bottomNavigationView.selectedItemId = R.id.navigation_profile
    }

    override fun showMyTasksScreen() {
        bottomNavigationView.selectedItemId = R.id.navigation_mytasks
    }

    override fun showExtraScreen() {
        bottomNavigationView.selectedItemId = R.id.navigation_extra
    }

    override fun showChooseTasksScreen() {
        // Adds the fragment straight through the fragment manager rather than the router, so no
        // tab item is selected by this path.
        supportFragmentManager.beginTransaction().add(R.id.aw_container, WorkerChooseTasksFragment.createChooseTasksFragment()).commit()
    }

    /**
     * The library calls this through the presenters binder instead of building the presenter
     * itself, so the router comes from the container.
     */
    @ProvidePresenter
    fun providePresenter() = WorkerTabPresenter(instance<Router>().value)

    override fun onResume() {
        super.onResume()
        // Commands the router sends while no navigator is set wait in the holder and run once it
        // is set here.
        navigationHolder.setNavigator(simpleFragmentNavigator)
    }

    override fun onPause() {
        super.onPause()
        // Detached while paused, so no fragment transaction is attempted after the activity stops
        // being in the foreground.
        navigationHolder.removeNavigator()
    }
}
