// Stand-in for Google Maps: turns points to screen pixels and back (Web Mercator, 256 px tiles,
// the camera target at the view's centre).
package com.google.android.gms.maps

import android.graphics.Point
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sinh

/**
 * Tilt and bearing are ignored here, unlike in the real projection.
 */
class Projection internal constructor(camera: CameraPosition, private val width: Int, private val height: Int) {

    private val worldSize = 256.0 * 2.0.pow(camera.zoom.toDouble())
    private val centerX = worldX(camera.target.longitude)
    private val centerY = worldY(camera.target.latitude)

    fun toScreenLocation(location: LatLng) = Point(
            (worldX(location.longitude) - centerX + width / 2.0).roundToInt(),
            (worldY(location.latitude) - centerY + height / 2.0).roundToInt())

    fun fromScreenLocation(point: Point) = fromScreen(point.x.toDouble(), point.y.toDouble())

    internal fun fromScreen(x: Double, y: Double): LatLng {
        val worldX = centerX + x - width / 2.0
        val worldY = centerY + y - height / 2.0
        // Longitude is not wrapped here, whereas the real LatLng normalizes it into the range -180
        // to 180.
        return LatLng(Math.toDegrees(atan(sinh(PI * (1 - 2 * worldY / worldSize)))), worldX / worldSize * 360 - 180)
    }

    private fun worldX(longitude: Double) = (longitude + 180) / 360 * worldSize

    private fun worldY(latitude: Double): Double {
        val s = sin(Math.toRadians(latitude))
        return (0.5 - ln((1 + s) / (1 - s)) / (4 * PI)) * worldSize
    }
}
