// Stand-in for Google Maps: markers kept by the map.
package com.google.android.gms.maps.model

import com.google.android.gms.maps.GoogleMap

class MarkerOptions {
    internal var position = LatLng(0.0, 0.0)
    internal var icon: BitmapDescriptor? = null
    internal var draggable = false

    fun position(position: LatLng) = apply { this.position = position }

    fun icon(icon: BitmapDescriptor?) = apply { this.icon = icon }

    fun draggable(draggable: Boolean) = apply { this.draggable = draggable }
}

class Marker internal constructor(private val map: GoogleMap, options: MarkerOptions) {
    var position: LatLng = options.position
    var tag: Any? = null
    private var icon = options.icon

    fun setIcon(icon: BitmapDescriptor?) {
        this.icon = icon
    }

    fun remove() = map.remove(this)
}
