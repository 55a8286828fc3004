// Stand-in for Google Play services location: the last fix is the device's own, from Android's
// LocationManager.
package com.google.android.gms.location

import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.GoogleApiClient

object LocationServices {
    @JvmField
    val API = Api()

    @JvmField
    val FusedLocationApi = FusedLocationProviderApi()
}

class FusedLocationProviderApi internal constructor() {

    /** The newest last known fix of any provider, or null when there is none. */
    @Throws(SecurityException::class)
    fun getLastLocation(client: GoogleApiClient): Location? {
        val manager = client.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return manager.allProviders.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
    }
}
