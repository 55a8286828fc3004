// Stand-in for Google Maps: where the camera looks.
package com.google.android.gms.maps.model

/**
 * There is no value equality here, unlike the real class, so two equal positions compare unequal.
 */
class CameraPosition(val target: LatLng, val zoom: Float, val tilt: Float, val bearing: Float) {

    class Builder {
        private var target = LatLng(0.0, 0.0)
        private var zoom = 0f
        private var tilt = 0f
        private var bearing = 0f

        fun target(target: LatLng) = apply { this.target = target }

        fun zoom(zoom: Float) = apply { this.zoom = zoom }

        fun tilt(tilt: Float) = apply { this.tilt = tilt }

        fun bearing(bearing: Float) = apply { this.bearing = bearing }

        fun build() = CameraPosition(target, zoom, tilt, bearing)
    }
}
