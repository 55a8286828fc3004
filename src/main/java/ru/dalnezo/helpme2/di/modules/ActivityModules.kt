package ru.dalnezo.helpme2.di.modules

object ActivityModules {
    /**
     * This is a compile-time constant, so callers inline its value and must be recompiled if it
     * changes.
     */
    const val TAG_HOST_ACTIVITY = "ActivityModules.TAG_HOST_ACTIVITY"
}
