// Stand-in for Google Maps: markers kept by the map (nothing is drawn or dragged).
package com.google.android.gms.maps.model

class MarkerOptions {
    internal var position = LatLng(0.0, 0.0)
    internal var icon: BitmapDescriptor? = null

    fun position(position: LatLng) = apply { this.position = position }

    fun icon(icon: BitmapDescriptor?) = apply { this.icon = icon }

    fun draggable(draggable: Boolean) = this
}

class Marker internal constructor(options: MarkerOptions) {
    val position = options.position
    private var icon = options.icon

    fun setIcon(icon: BitmapDescriptor?) {
        this.icon = icon
    }
}
