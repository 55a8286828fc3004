/*
 * Checks which screen a launch opens from the state kept in SettingsHolder and WorkerDataHolder. A
 * plain start and a launch with no screen extra both land on phone login. The second test rebuilds
 * SplashActivity after each stored change and reads the activity it starts, together with its
 * "screen" extra. Each step builds on the state left by the step before, so the order of the
 * assignments matters.
 */
package ru.dalnezo.helpme2

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ru.dalnezo.helpme2.domain.datasource.local.SettingsHolder
import ru.dalnezo.helpme2.domain.datasource.local.WorkerDataHolder
import ru.dalnezo.helpme2.ui.Screens
import ru.dalnezo.helpme2.ui.client.ClientTabActivity
import ru.dalnezo.helpme2.ui.login.LoginPhoneFragment
import ru.dalnezo.helpme2.ui.splash.SplashActivity
import ru.dalnezo.helpme2.ui.worker.WorkerTabActivity

class StartTest : AppTestBase() {

    @Test
    fun freshInstallOpensPhoneLogin() {
        val main = start()
        assertEquals(MainActivity::class.java, main.javaClass)
        main.waitForFragment<LoginPhoneFragment>()
        // Opened with no screen named, it falls back to the phone login too
        launch(MainActivity::class.java).waitForFragment<LoginPhoneFragment>()
    }

    @Test
    fun storedStateChoosesTheScreen() {
        val settings = SettingsHolder(context)
        val worker = WorkerDataHolder(context)
        // Every call sets up a new SplashActivity, which reads whatever is stored at that moment,
        // and returns the started component's class name paired with its "screen" extra, which may
        // be null.
        fun opened(): Pair<String, String?> = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
                .let { shadowOf(it).nextStartedActivity }
                .let { it.component!!.className to it.getStringExtra("screen") }

        // The state unfolds step by step: no token gives login. A token gives role choice, and
        // user type 1 adds the client tasks tab. A saved client screen is restored, but as a
        // worker a saved choose-tasks screen still gives the profile creator until isProfileFilled
        // is true, which gives the worker profile viewer.
        assertEquals(MainActivity::class.java.name to Screens.LOGIN_PHONE_SCREEN.screenKey, opened())
        settings.token = "token"
        assertEquals(MainActivity::class.java.name to Screens.SELECT_ROLE_SCREEN.screenKey, opened())
        settings.userType = 1
        assertEquals(ClientTabActivity::class.java.name to Screens.CLIENT_TASKS_SCREEN.screenKey, opened())
        worker.lastScreen = Screens.CLIENT_SENT_TASKS_SCREEN.screenKey
        assertEquals(ClientTabActivity::class.java.name to Screens.CLIENT_SENT_TASKS_SCREEN.screenKey, opened())
        // worker.lastScreen is reused for both roles, so it is overwritten here before the worker
        // cases are checked.
        settings.userType = 0
        worker.lastScreen = Screens.WORKER_PROFILE_CREATOR_SCREEN.screenKey
        assertEquals(MainActivity::class.java.name to Screens.WORKER_PROFILE_CREATOR_SCREEN.screenKey, opened())
        worker.lastScreen = Screens.WORKER_CHOOSE_TASKS_SCREEN.screenKey
        assertEquals(MainActivity::class.java.name to Screens.WORKER_PROFILE_CREATOR_SCREEN.screenKey, opened())
        worker.isProfileFilled = true
        assertEquals(WorkerTabActivity::class.java.name to Screens.WORKER_PROFILE_VIEWER_SCREEN.screenKey, opened())
    }
}
