package ru.dalnezo.helpme2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.View
import java.time.Duration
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
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.dalnezo.helpme2.domain.datasource.local.SettingsHolder
import ru.dalnezo.helpme2.domain.datasource.network.HelpMeRequestInterceptor
import ru.dalnezo.helpme2.domain.datasource.network.HelpMeService
import ru.dalnezo.helpme2.domain.datasource.network.NetworkDataSource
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
    fun closeActivities() = controllers.reversed().forEach {
        runCatching { it.pause() }
        runCatching { it.stop().destroy() }
    }

    /** Runs the main looper until the condition holds (background calls reply on it). */
    fun waitUntil(what: String = "condition", timeoutMs: Long = 10000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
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

    /** Follows the activity that [from] started last; [from] is paused and stopped as Android does. */
    fun follow(from: Activity): FragmentActivity {
        waitUntil("an activity to be started") { shadowOf(from).peekNextStartedActivity() != null }
        val next = shadowOf(from).nextStartedActivity
        val previous = controllers.firstOrNull { it.get() === from }
        previous?.pause()
        @Suppress("UNCHECKED_CAST")
        val activity = launch(Class.forName(next.component!!.className) as Class<FragmentActivity>, next)
        previous?.stop()
        return activity
    }

    /** Sends [activity] to the background, as Android does, and returns the state it saved. */
    fun saveState(activity: Activity): Bundle = Bundle().also {
        controllers.first { c -> c.get() === activity }.pause().stop().saveInstanceState(it)
    }

    /**
     * The process is killed in the background and the user comes back: a new activity is made
     * from the saved state (parcelled), with no presenter kept. A new process holds none of the
     * old one's statics either: [meanwhile] runs in between to stand in for that.
     */
    fun <A : Activity> comeBackAfterProcessDeath(activity: A, meanwhile: () -> Unit = {}): A {
        val parcel = Parcel.obtain().apply { writeBundle(saveState(activity)); setDataPosition(0) }
        val state = parcel.readBundle(activity.classLoader)
        activity.finish()
        controllers.first { it.get() === activity }.destroy()
        meanwhile()
        val controller = Robolectric.buildActivity(activity.javaClass, activity.intent).setup(state)
        controllers.add(controller)
        return controller.get()
    }

    /** The device is turned: the activity is made anew, its presenters kept. */
    fun <A : Activity> turn(activity: A): A {
        val controller = controllers.first { it.get() === activity }
        @Suppress("UNCHECKED_CAST")
        return controller.recreate().get() as A
    }

    /** Comes back to [activity] when the one it started is closed. */
    fun returnTo(activity: Activity) {
        controllers.first { it.get() === activity }.restart().resume()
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

    /**
     * Signs a user up on the server as another device would, through the app's own data source,
     * and returns a data source that carries their token.
     */
    fun signUp(phone: String): NetworkDataSource {
        val anonymous = NetworkDataSource(service(null))
        anonymous.auth(phone)
        return NetworkDataSource(service(anonymous.confirmCode(server.lastCode(phone)!!, phone)))
    }

    /** Signs a user up and stores their token and phone in this app, as a finished login does. */
    fun signIn(phone: String): NetworkDataSource = signUp(phone).also {
        SettingsHolder(context).run {
            mainPhone = phone
            token = it.getWorkerProfile().token
        }
    }

    private fun service(token: String?): HelpMeService = Retrofit.Builder()
            .baseUrl("https://appserv.example:1002/api/")
            .client(OkHttpClient.Builder().addInterceptor(HelpMeRequestInterceptor(token)).build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(HelpMeService::class.java)
}
