// Stand-in for Google Maps: a plain view holding a GoogleMap; dragging it moves the camera and a
// tap near a marker clicks the marker. The lifecycle calls need no work.
package com.google.android.gms.maps

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.google.android.gms.maps.model.CameraPosition

class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    private val map by lazy { GoogleMap(this) }
    internal var destroyed = false
    private var lastX = 0f
    private var lastY = 0f
    private var dragging = false

    /** The map is handed over from the main looper, after the caller's own setup has run. */
    fun getMapAsync(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post { if (!destroyed) callback.onMapReady(map) }
    }

    fun onCreate(savedInstanceState: Bundle?) {}

    fun onStart() {}

    fun onResume() {}

    fun onPause() {}

    fun onStop() {}

    fun onDestroy() {
        destroyed = true
    }

    fun onSaveInstanceState(outState: Bundle) {}

    fun onLowMemory() {}

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> dragging = false
            MotionEvent.ACTION_MOVE -> if (event.x != lastX || event.y != lastY) {
                if (!dragging) map.startMove(GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE)
                dragging = true
                val camera = map.cameraPosition
                val target = map.projection.fromScreen(width / 2.0 + lastX - event.x, height / 2.0 + lastY - event.y)
                map.cameraPosition = CameraPosition(target, camera.zoom, camera.tilt, camera.bearing)
            }
            MotionEvent.ACTION_UP ->
                if (dragging) map.idleLater() else map.click(event.x, event.y, 24 * resources.displayMetrics.density)
        }
        lastX = event.x
        lastY = event.y
        return true
    }
}
