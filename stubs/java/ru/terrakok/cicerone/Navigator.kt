// Replacement for Cicerone 2.x navigation: what carries out the router's commands.
package ru.terrakok.cicerone

import ru.terrakok.cicerone.commands.Command

interface Navigator {
    fun applyCommands(commands: Array<out Command>)
}
