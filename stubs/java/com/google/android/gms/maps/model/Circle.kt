// Stand-in for Google Maps: circles kept by the map (nothing is drawn).
package com.google.android.gms.maps.model

class CircleOptions {
    internal var center = LatLng(0.0, 0.0)
    internal var radius = 0.0

    fun center(center: LatLng) = apply { this.center = center }

    fun radius(radius: Double) = apply { this.radius = radius }

    fun strokeWidth(width: Float) = this

    fun fillColor(color: Int) = this

    fun clickable(clickable: Boolean) = this
}

class Circle internal constructor(options: CircleOptions) {
    val center = options.center
    val radius = options.radius
}
