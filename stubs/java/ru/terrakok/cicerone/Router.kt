// Replacement for Cicerone 2.x navigation: turns calls into commands for the current navigator.
package ru.terrakok.cicerone

import ru.terrakok.cicerone.commands.Back
import ru.terrakok.cicerone.commands.BackTo
import ru.terrakok.cicerone.commands.Command
import ru.terrakok.cicerone.commands.Forward
import ru.terrakok.cicerone.commands.Replace

open class Router {

    internal val holder = NavigatorHolder()

    @JvmOverloads
    fun navigateTo(screenKey: String, data: Any? = null) = execute(Forward(screenKey, data))

    /** Clears the back stack and shows this screen as the only one. */
    @JvmOverloads
    fun newRootScreen(screenKey: String, data: Any? = null) = execute(BackTo(null), Replace(screenKey, data))

    @JvmOverloads
    fun replaceScreen(screenKey: String, data: Any? = null) = execute(Replace(screenKey, data))

    /** Back to the screen with this key, or to the root when it is not on the stack. */
    fun backTo(screenKey: String?) = execute(BackTo(screenKey))

    fun exit() = execute(Back())

    private fun execute(vararg commands: Command) = holder.execute(commands)
}
