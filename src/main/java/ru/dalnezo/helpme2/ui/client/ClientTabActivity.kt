/*
 * Hosts the client side of the app. A bottom navigation bar forwards its three tabs to a Moxy
 * presenter. A Cicerone navigator turns the router's screen keys either into fragments in the
 * container or into other activities. The navigator is set on the shared NavigatorHolder only
 * between onResume and onPause, so Cicerone holds commands issued while paused until a navigator
 * is set again. The presenter picks the first screen from the launch intent only on a fresh start.
 * The view callbacks select a tab by id, which fires the same listener as a user tap.
 */
package ru.dalnezo.helpme2.ui.client

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.BottomNavigationView
import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Toast
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.github.salomonbrys.kodein.instance
import ru.dalnezo.helpme2.MainActivity
import ru.dalnezo.helpme2.R
import ru.dalnezo.helpme2.data.Location
import ru.dalnezo.helpme2.data.WorkerFull
import ru.dalnezo.helpme2.ui.BaseActivity
import ru.dalnezo.helpme2.ui.Screens
import ru.dalnezo.helpme2.ui.activity.AboutAppActivity
import ru.dalnezo.helpme2.ui.activity.PhotoActivity
import ru.dalnezo.helpme2.ui.activity.PrivacyPolicyActivity
import ru.dalnezo.helpme2.ui.client.favorites.ClientFavoritesFragment
import ru.dalnezo.helpme2.ui.client.favorites.details.ClientFavoriteDetailsFragment
import ru.dalnezo.helpme2.ui.client.tasks.ClientTasksFragment
import ru.dalnezo.helpme2.ui.client.tasks.sent.ClientSentTasksFragment
import ru.dalnezo.helpme2.ui.extra.ExtrasFragment
import ru.dalnezo.helpme2.ui.map.selectplace.SelectPlaceFragment
import ru.dalnezo.helpme2.ui.map.selectplace.SelectPlaceParameter
import ru.dalnezo.helpme2.ui.map.viewplace.ViewPlaceFragment
import ru.dalnezo.helpme2.ui.map.workersmap.WorkersMapFragment
import ru.dalnezo.helpme2.ui.worker.WorkerTabActivity
import ru.terrakok.cicerone.Navigator
import ru.terrakok.cicerone.NavigatorHolder
import ru.terrakok.cicerone.Router
import ru.terrakok.cicerone.android.SupportAppNavigator

class ClientTabActivity : BaseActivity(), ClientTabView {

    @InjectPresenter
    lateinit var presenter: ClientTabPresenter

    /**
     * Looked up lazily through Kodein on first access, which happens in onResume.
     */
    val navigationHolder: NavigatorHolder by instance()

    /**
     * SupportAppNavigator first tries each screen key as an activity intent and, if that gives
     * null, as a fragment. Keys matched by neither branch come back null from both.
     */
    val simpleFragmentNavigator: Navigator = object : SupportAppNavigator(this, supportFragmentManager, R.id.ac_container) {

        // The MAIN_ACTIVITY and WORKER_PHOTO_SCREEN branches cast data to String, so the router
        // must pass a non-null String for those keys, or the cast throws here.
        override fun createActivityIntent(screenKey: String?, data: Any?): Intent? = when (screenKey) {
            Screens.WORKER_BOTTOM_TABS_SCREEN.screenKey -> Intent(this@ClientTabActivity, WorkerTabActivity::class.java)
            Screens.CLIENT_BOTTOM_TABS_SCREEN.screenKey -> Intent(this@ClientTabActivity, ClientTabActivity::class.java)
            Screens.ABOUT_APP_SCREEN.screenKey -> Intent(this@ClientTabActivity, AboutAppActivity::class.java)
            Screens.PRIVACY_POLICY_SCREEN.screenKey -> Intent(this@ClientTabActivity, PrivacyPolicyActivity::class.java)
            Screens.MAIN_ACTIVITY.screenKey -> Intent(this@ClientTabActivity, MainActivity::class.java).apply {
                putExtra(MainActivity.SCREEN, data as String)
            }
            Screens.WORKER_PHOTO_SCREEN.screenKey -> Intent(this@ClientTabActivity, PhotoActivity::class.java).apply {
                putExtra(MainActivity.PHOTO_URL, data as String)
            }
            else -> null
        }

        override fun createFragment(screenKey: String?, data: Any?): Fragment? {
            return when (screenKey) {
                Screens.CLIENT_EXTRA_SCREEN.screenKey -> ExtrasFragment.createExtraFragment()
                Screens.CLIENT_FAVORITES_SCREEN.screenKey -> ClientFavoritesFragment.createClientFavoritesFragment()
                // Each branch casts data to the type its fragment factory takes; for example,
                // CLIENT_FAVORITE_VIEWER_SCREEN needs a WorkerFull. A missing or mismatched
                // payload throws when the screen is opened.
                Screens.CLIENT_FAVORITE_VIEWER_SCREEN.screenKey -> ClientFavoriteDetailsFragment.createClientFavoriteDetailsFragment(data as WorkerFull)
                Screens.CLIENT_TASKS_SCREEN.screenKey -> ClientTasksFragment.createClientTasksFragment()
                Screens.CLIENT_SENT_TASKS_SCREEN.screenKey -> ClientSentTasksFragment.createClientSentTasksFragment()
                Screens.CLIENT_SELECT_PLACE_SCREEN.screenKey -> SelectPlaceFragment.createSelectPlaceFragment(data as String)
                Screens.CLIENT_WORKERS_MAP_SCREEN.screenKey -> WorkersMapFragment.createWorkersMapFragment(data as SelectPlaceParameter)
                Screens.WORKER_VIEW_LOCATION_SCREEN.screenKey -> ViewPlaceFragment.createPlaceViewFragment(data as Location)
                else -> null
            }
        }

        // Leaving the root screen closes the whole activity.
        override fun exit() {
            finish()
        }

        // Router system messages appear as short toasts.
        override fun showSystemMessage(message: String?) {
            Toast.makeText(this@ClientTabActivity, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Moxy calls this through the presenters binder to create the presenter, which gets the Router
     * resolved from Kodein.
     */
    @ProvidePresenter
    fun providePresenter() = ClientTabPresenter(instance<Router>().value)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_client)
        setToolbar()

        // Fragments hosted here reach it through their activity.
        bottomNavigationView = findViewById<View>(R.id.ac_bottom_navigation_view) as BottomNavigationView
        // Returning true for every item, even ids the when does not match, marks the tapped item
        // as selected.
        bottomNavigationView.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.navigation_tasks -> presenter.onTabTasksClick()
                R.id.navigation_favorites -> presenter.onTabFavoritesClick()
                R.id.navigation_extra -> presenter.onTabExtraClick()
            }
            true
        }

        // Runs only on a fresh start; after recreation the fragment manager restores the screens,
        // so navigating again would stack duplicates.
        if (savedInstanceState == null) {
            presenter.setStartScreen(intent)
        }
    }

    private fun setToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        val ab = supportActionBar
        ab?.setDisplayShowTitleEnabled(true)
    }

    override fun showTasksScreen() {
        bottomNavigationView.selectedItemId = R.id.navigation_tasks
    }

    override fun showFavoritesScreen() {
        bottomNavigationView.selectedItemId = R.id.navigation_favorites
    }

    /**
     * Selecting the tasks tab routes to the tasks screen through the listener, and only then is
     * the presenter asked for the sent-tasks screen.
     */
    override fun showSentTasksScreen() {
        bottomNavigationView.selectedItemId = R.id.navigation_tasks
        presenter.onShowSentTasksScreen()
    }

    override fun onResume() {
        super.onResume()
        // Paired with removeNavigator in onPause, so the router never drives this activity's
        // fragment manager while it is paused.
        navigationHolder.setNavigator(simpleFragmentNavigator)
    }

    override fun onPause() {
        super.onPause()
        navigationHolder.removeNavigator()
    }

    /**
     * Set in onCreate and held by this activity alone, so it goes with it. It is uninitialized
     * until onCreate runs.
     */
    lateinit var bottomNavigationView: BottomNavigationView
}
