// Stand-in for Google Play services location: the settings of a location request.
package com.google.android.gms.location

class LocationRequest private constructor() {
    private var priority = PRIORITY_BALANCED_POWER_ACCURACY
    /**
     * Interval and fastest interval start at 0 here, whereas the real create() defaults to a
     * one-hour interval.
     */
    private var interval = 0L
    private var fastestInterval = 0L

    fun setPriority(priority: Int) = apply { this.priority = priority }

    fun setInterval(millis: Long) = apply { interval = millis }

    fun setFastestInterval(millis: Long) = apply { fastestInterval = millis }

    companion object {
        const val PRIORITY_HIGH_ACCURACY = 100
        const val PRIORITY_BALANCED_POWER_ACCURACY = 102

        @JvmStatic
        fun create() = LocationRequest()
    }
}
