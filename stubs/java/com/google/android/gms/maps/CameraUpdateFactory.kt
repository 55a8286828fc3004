// Stand-in for Google Maps: camera moves.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

class CameraUpdate internal constructor(internal val move: (CameraPosition) -> CameraPosition)

object CameraUpdateFactory {
    @JvmStatic
    fun newCameraPosition(position: CameraPosition) = CameraUpdate { position }

    /** Keeps zoom, tilt and bearing. */
    @JvmStatic
    fun newLatLng(target: LatLng) = CameraUpdate { CameraPosition(target, it.zoom, it.tilt, it.bearing) }
}
