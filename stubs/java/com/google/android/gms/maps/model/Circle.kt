// Stand-in for Google Maps: circles kept by the map.
package com.google.android.gms.maps.model

import com.google.android.gms.maps.GoogleMap

class CircleOptions {
    internal var center = LatLng(0.0, 0.0)
    internal var radius = 0.0
    internal var strokeWidth = 10f
    internal var fillColor = 0
    internal var clickable = false

    fun center(center: LatLng) = apply { this.center = center }

    fun radius(radius: Double) = apply { this.radius = radius }

    fun strokeWidth(width: Float) = apply { strokeWidth = width }

    fun fillColor(color: Int) = apply { fillColor = color }

    fun clickable(clickable: Boolean) = apply { this.clickable = clickable }
}

class Circle internal constructor(private val map: GoogleMap, options: CircleOptions) {
    val center = options.center
    val radius = options.radius

    fun remove() = map.remove(this)
}
