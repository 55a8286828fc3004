// Replacement for Cicerone 2.x navigation: the commands a router sends to its navigator.
package ru.terrakok.cicerone.commands

interface Command

class Forward(val screenKey: String, val transitionData: Any?) : Command

class Replace(val screenKey: String, val transitionData: Any?) : Command

/** A null key means the root screen. */
class BackTo(val screenKey: String?) : Command

class Back : Command
