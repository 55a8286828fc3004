package ru.dalnezo.helpme2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.EditText
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import ru.dalnezo.helpme2.ui.splash.SplashActivity
import stubs.server.HelpMeServer

/**
 * Runs the app under Robolectric against the API stand-in, which each test class starts on the
 * base URL's port.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {

    companion object {
        lateinit var server: HelpMeServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = HelpMeServer.start(1002)
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }

    private val controllers = mutableListOf<ActivityController<*>>()

    val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun resetServer() = server.reset()

    @After
    fun closeActivities() = controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }

    /** Runs the main looper until the condition holds (background calls reply on it). */
    fun waitUntil(what: String = "condition", timeoutMs: Long = 10000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("Timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    fun <A : Activity> launch(type: Class<A>, intent: Intent? = null): A {
        val controller = Robolectric.buildActivity(type, intent).setup()
        controllers.add(controller)
        return controller.get()
    }

    /** Starts the app at its launcher activity and follows it to the activity it opens. */
    fun start(): FragmentActivity {
        val splash = launch(SplashActivity::class.java)
        val next = shadowOf(splash).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return launch(Class.forName(next.component!!.className) as Class<FragmentActivity>, next)
    }

    /** Follows the activity that [from] started last. */
    fun follow(from: Activity): FragmentActivity {
        waitUntil("an activity to be started") { shadowOf(from).peekNextStartedActivity() != null }
        val next = shadowOf(from).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return launch(Class.forName(next.component!!.className) as Class<FragmentActivity>, next)
    }

    inline fun <reified F : Fragment> FragmentActivity.waitForFragment(): F {
        waitUntil(F::class.java.simpleName) {
            supportFragmentManager.fragments.any { it is F && it.isResumed && it.view != null }
        }
        return supportFragmentManager.fragments.last { it is F } as F
    }

    fun <V : View> Activity.view(id: Int): V = findViewById<V>(id)

    fun Activity.click(id: Int) {
        view<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun Activity.type(id: Int, text: String) {
        view<EditText>(id).run {
            requestFocus()
            setText(text)
        }
    }
}
