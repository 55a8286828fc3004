/*
 * Hosts the login and worker-setup fragments in fl_content and routes Cicerone navigation commands
 * to them. On a fresh start, the SCREEN intent extra picks the first fragment. Later screen keys
 * go through simpleFragmentNavigator, which turns fragment keys into fragments and the two
 * tab-screen keys into activity intents. The navigator is bound into this activity's Kodein
 * module, and it is attached to the shared NavigatorHolder only between onResume and onPause.
 */
package ru.dalnezo.helpme2

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Toast

import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.provider

import ru.terrakok.cicerone.Navigator
import ru.terrakok.cicerone.NavigatorHolder
import ru.terrakok.cicerone.android.SupportAppNavigator

import ru.dalnezo.helpme2.di.modules.createActivityModule
import ru.dalnezo.helpme2.ui.BaseActivity
import ru.dalnezo.helpme2.ui.Screens
import ru.dalnezo.helpme2.ui.client.ClientTabActivity
import ru.dalnezo.helpme2.ui.login.LoginCodeFragment
import ru.dalnezo.helpme2.ui.login.LoginPhoneFragment
import ru.dalnezo.helpme2.ui.map.workerarea.SelectWorkerAreaFragment
import ru.dalnezo.helpme2.ui.select.role.SelectRoleFragment
import ru.dalnezo.helpme2.ui.worker.WorkerTabActivity
import ru.dalnezo.helpme2.ui.worker.profile.creator.WorkerProfileCreatorFragment

class MainActivity : BaseActivity() {

    companion object {
        const val PHOTO_URL = "photo_url"
        /**
         * Intent extra key holding a screen key. openScreenFromIntent reads it, and it is set when
         * launching WorkerTabActivity.
         */
        const val SCREEN = "screen"
    }

    val navigationHolder: NavigatorHolder by instance()
    val simpleFragmentNavigator: Navigator = object : SupportAppNavigator(this, supportFragmentManager, R.id.fl_content) {
        // Returns null for any key not listed here, including the two tab-screen keys that
        // createActivityIntent handles.
        override fun createFragment(screenKey: String?, data: Any?): Fragment? {
            return when (screenKey) {
                Screens.SELECT_ROLE_SCREEN.screenKey -> SelectRoleFragment.createSelectRoleFragment()
                Screens.LOGIN_PHONE_SCREEN.screenKey -> LoginPhoneFragment.createLoginPhoneFragment()
                Screens.LOGIN_CODE_SCREEN.screenKey -> LoginCodeFragment.createLoginCodeFragment()
                Screens.WORKER_PROFILE_CREATOR_SCREEN.screenKey -> WorkerProfileCreatorFragment.createWorkerProfileCreatorFragment()
                Screens.WORKER_SELECT_AREA_SCREEN.screenKey -> SelectWorkerAreaFragment.createSelectWorkerAreaFragment()
                else -> null
            }
        }

        override fun createActivityIntent(screenKey: String?, data: Any?): Intent? {
            return when (screenKey) {
                Screens.CLIENT_BOTTOM_TABS_SCREEN.screenKey -> Intent(this@MainActivity, ClientTabActivity::class.java)
                Screens.WORKER_BOTTOM_TABS_SCREEN.screenKey -> Intent(this@MainActivity, WorkerTabActivity::class.java).apply {
                    // The data sent with this key is cast to String, so a null or non-String value
                    // throws here.
                    putExtra(SCREEN, data as String)
                }
                else -> null
            }
        }

        override fun exit() {
            finish()
        }

        override fun showSystemMessage(message: String?) {
            Toast.makeText(this@MainActivity, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Injected code that asks for a Navigator receives this activity's simpleFragmentNavigator.
     */
    override val modificator = createActivityModule {
        bind<Navigator>().with(provider { simpleFragmentNavigator })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        setToolbar()

        // Skipped when the activity is restored, because the fragment manager brings back the
        // earlier fragments and another add would stack a duplicate in fl_content.
        if (savedInstanceState == null) {
            openScreenFromIntent()
        }
    }

    private fun openScreenFromIntent() {
        // Unlike createFragment, a missing or unknown extra falls back to the phone login screen.
        // For example, with no SCREEN extra, getStringExtra returns null and LoginPhoneFragment
        // opens.
        navigateTo(when (intent.getStringExtra(SCREEN)) {
            Screens.WORKER_SELECT_AREA_SCREEN.screenKey -> SelectWorkerAreaFragment.createSelectWorkerAreaFragment()
            Screens.WORKER_PROFILE_CREATOR_SCREEN.screenKey -> WorkerProfileCreatorFragment.createWorkerProfileCreatorFragment()
            Screens.LOGIN_PHONE_SCREEN.screenKey -> LoginPhoneFragment.createLoginPhoneFragment()
            Screens.LOGIN_CODE_SCREEN.screenKey -> LoginCodeFragment.createLoginCodeFragment()
            Screens.SELECT_ROLE_SCREEN.screenKey -> SelectRoleFragment.createSelectRoleFragment()

            else -> LoginPhoneFragment.createLoginPhoneFragment()
        })
    }

    private fun navigateTo(fragment: Fragment) {
        // Adds the fragment directly with the fragment manager, because when this runs from
        // onCreate the Cicerone navigator is not yet attached.
        supportFragmentManager.beginTransaction().add(R.id.fl_content, fragment).commit()
    }

    private fun setToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar;
        setSupportActionBar(toolbar);
        supportActionBar?.setDisplayShowTitleEnabled(true);
    }

    override fun onResume() {
        super.onResume()

        // Attaching here and detaching in onPause keeps the holder from referencing this activity
        // while it is not in the foreground.
        navigationHolder.setNavigator(simpleFragmentNavigator)
    }

    override fun onPause() {
        super.onPause()

        navigationHolder.removeNavigator()
    }
}
