// Replacement for Cicerone 2.x navigation: keeps commands issued while no navigator is set and
// applies them to the next one.
package ru.terrakok.cicerone

import ru.terrakok.cicerone.commands.Command

class NavigatorHolder internal constructor() {

    private var navigator: Navigator? = null
    private val pending = ArrayList<Array<out Command>>()

    fun setNavigator(navigator: Navigator) {
        this.navigator = navigator
        while (pending.isNotEmpty() && this.navigator === navigator) navigator.applyCommands(pending.removeAt(0))
    }

    fun removeNavigator() {
        navigator = null
    }

    internal fun execute(commands: Array<out Command>) {
        navigator?.applyCommands(commands) ?: pending.add(commands)
    }
}
