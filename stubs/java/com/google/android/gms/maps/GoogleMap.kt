// Stand-in for Google Maps: a map that keeps its camera, markers and circles and calls the
// camera and marker listeners; nothing is drawn.
package com.google.android.gms.maps

import android.os.Handler
import android.os.Looper
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

class GoogleMap internal constructor(private val view: MapView) {

    fun interface OnMarkerClickListener {
        fun onMarkerClick(marker: Marker?): Boolean
    }

    fun interface OnCameraMoveStartedListener {
        fun onCameraMoveStarted(reason: Int)

        companion object {
            const val REASON_GESTURE = 1
            const val REASON_DEVELOPER_ANIMATION = 3
        }
    }

    fun interface OnCameraIdleListener {
        fun onCameraIdle()
    }

    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 2f, 0f, 0f)
        internal set

    val projection get() = Projection(cameraPosition, view.width, view.height)

    internal val markers = ArrayList<Marker>()
    internal val circles = ArrayList<Circle>()

    private var markerClickListener: OnMarkerClickListener? = null
    private var moveStartedListener: OnCameraMoveStartedListener? = null
    private var idleListener: OnCameraIdleListener? = null
    private val handler = Handler(Looper.getMainLooper())
    private val idle = Runnable { if (!view.destroyed) idleListener?.onCameraIdle() }

    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) {
        markerClickListener = listener
    }

    fun setOnCameraMoveStartedListener(listener: OnCameraMoveStartedListener?) {
        moveStartedListener = listener
    }

    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) {
        idleListener = listener
    }

    fun addMarker(options: MarkerOptions) = Marker(options).also { markers.add(it) }

    fun addCircle(options: CircleOptions) = Circle(options).also { circles.add(it) }

    /** Moves at once; the idle listener is called from the main looper. */
    fun moveCamera(update: CameraUpdate) {
        startMove(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION)
        cameraPosition = update.move(cameraPosition)
        idleLater()
    }

    /**
     * As with moveCamera, the camera jumps at once and the idle call follows from the main looper,
     * whereas the real map animates over time before going idle.
     */
    fun animateCamera(update: CameraUpdate) = moveCamera(update)

    internal fun startMove(reason: Int) = moveStartedListener?.onCameraMoveStarted(reason)

    internal fun idleLater() {
        handler.removeCallbacks(idle)
        handler.post(idle)
    }

    /** A tap on the view: the nearest marker within [radius] pixels is clicked. */
    internal fun click(x: Float, y: Float, radius: Float) {
        val projection = projection
        fun distance(marker: Marker) = projection.toScreenLocation(marker.position)
                .let { Math.hypot(it.x - x.toDouble(), it.y - y.toDouble()) }
        val marker = markers.filter { distance(it) <= radius }.minByOrNull(::distance) ?: return
        // Not consumed by the listener: the camera centres on the marker.
        if (markerClickListener?.onMarkerClick(marker) != true) animateCamera(CameraUpdateFactory.newLatLng(marker.position))
    }
}
