// Replacement for Cicerone 2.x navigation: a navigator that shows screens as support fragments in
// one container (with a back stack named by screen keys) or as activities.
package ru.terrakok.cicerone.android

import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.widget.Toast
import ru.terrakok.cicerone.Navigator
import ru.terrakok.cicerone.commands.Back
import ru.terrakok.cicerone.commands.BackTo
import ru.terrakok.cicerone.commands.Command
import ru.terrakok.cicerone.commands.Forward
import ru.terrakok.cicerone.commands.Replace

abstract class SupportAppNavigator(
        private val activity: FragmentActivity,
        private val fragmentManager: FragmentManager,
        private val containerId: Int
) : Navigator {

    /** Null when the screen is a fragment. */
    protected open fun createActivityIntent(screenKey: String?, data: Any?): Intent? = null

    protected abstract fun createFragment(screenKey: String?, data: Any?): Fragment?

    protected open fun exit() = activity.finish()

    protected open fun showSystemMessage(message: String?) =
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()

    override fun applyCommands(commands: Array<out Command>) {
        for (command in commands) {
            // Only these four commands are acted on, and any other command is passed over.
            // Cicerone's own navigator also takes a SystemMessage command and shows it through
            // showSystemMessage, which nothing in this stub calls.
            when (command) {
                is Forward -> forward(command)
                is Replace -> replace(command)
                is BackTo -> backTo(command.screenKey)
                is Back -> if (fragmentManager.backStackEntryCount > 0) fragmentManager.popBackStack() else exit()
            }
            executePending()
        }
    }

    private fun forward(command: Forward) {
        val intent = createActivityIntent(command.screenKey, command.transitionData)
        if (intent != null) {
            activity.startActivity(intent)
            return
        }
        fragmentManager.beginTransaction()
                .replace(containerId, fragmentFor(command.screenKey, command.transitionData))
                .addToBackStack(command.screenKey)
                .commitAllowingStateLoss()
    }

    private fun replace(command: Replace) {
        val intent = createActivityIntent(command.screenKey, command.transitionData)
        if (intent != null) {
            activity.startActivity(intent)
            activity.finish()
            return
        }
        val transaction = fragmentManager.beginTransaction()
        if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStack()
            transaction.addToBackStack(command.screenKey)
        }
        transaction.replace(containerId, fragmentFor(command.screenKey, command.transitionData))
                .commitAllowingStateLoss()
    }

    private fun backTo(screenKey: String?) {
        val onStack = screenKey != null &&
                (0 until fragmentManager.backStackEntryCount).any { fragmentManager.getBackStackEntryAt(it).name == screenKey }
        if (onStack) fragmentManager.popBackStack(screenKey, 0)
        else fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    private fun fragmentFor(screenKey: String, data: Any?): Fragment =
            createFragment(screenKey, data) ?: throw RuntimeException("Unknown screen: $screenKey")

    private fun executePending() {
        try {
            fragmentManager.executePendingTransactions()
        } catch (e: IllegalStateException) {
            // Called from inside a running transaction: that run picks up what was just queued.
        }
    }
}
