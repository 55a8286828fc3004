/*
 * Provides an abstract fragment that hosts a MapView from the fragment_map layout and gives
 * subclasses helpers for markers, circles, camera moves and reverse geocoding. Each lifecycle
 * callback is forwarded to the MapView by looking it up again in the fragment's view. getMapAsync
 * in onViewCreated later delivers the GoogleMap to onMapReady, which stores it in map. The marker,
 * circle and camera helpers all use that stored map, so subclasses may call them only after
 * onMapReady has run. Markers added through addMarker are recorded in markers together with the
 * object they stand for.
 */
package ru.dalnezo.helpme2.ui.map

import android.annotation.SuppressLint
import android.content.Context
import android.location.Geocoder
import android.os.Bundle
import android.support.annotation.IntegerRes
import android.support.v4.app.ActivityCompat
import android.view.View

import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import ru.dalnezo.helpme2.R
import ru.dalnezo.helpme2.data.Location
import ru.dalnezo.helpme2.ui.BaseFragment

@Suppress("MemberVisibilityCanBePrivate")
abstract class BaseMapFragment : BaseFragment(), OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    protected val KEY_LATITUDE = "key_latitude"
    protected val KEY_LONGITUDE = "key_longitude"
    protected val KEY_SELECTED_PLACE = "key_selected_place"
    protected val KEY_LOCATION = "key_location"
    protected val KEY_TASK = "key_task"

    /**
     * Maps each marker created by addMarker to the object passed with it, so a subclass can find
     * what a tapped marker stands for; the pin drawn by setMarkerWithCircle is not entered here.
     */
    protected var markers = HashMap<Marker, Any>()

    protected val HOUSE_LEVEL_ZOOM = 17f
    protected val DEFAULT_LOCATION = Location(55.753215, 37.622504)
    protected val DEFAULT_RADIUS_METERS = 5000.0
    /**
     * Lazy because the activity is not available when the fragment is constructed; the first read
     * needs the fragment to be attached, or the cast of a null activity fails.
     */
    protected val DEFAULT_CIRCLE_COLOR_FILL by lazy { ActivityCompat.getColor(activity as Context, R.color.circle_fill) }
    protected val LAST_COORDINATES_TAG = "last_coordinates"

    /**
     * Built on the first address lookup, using the fragment's context at that moment.
     */
    protected val geocoder: Geocoder by lazy { Geocoder(context) }

    /**
     * High-accuracy priority with updates every 1000 ms, accepting them as often as every 500 ms.
     */
    protected fun getLocationRequestAccurateSettings(): LocationRequest = LocationRequest.create()
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            .setInterval(1000)
            .setFastestInterval(500)

    /**
     * Same timing as the accurate request, but with balanced power priority.
     */
    protected fun getLocationRequestCoarseSettings(): LocationRequest = LocationRequest.create()
            .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
            .setInterval(1000)
            .setFastestInterval(500)

    /**
     * locateCamera reads index 0 as latitude and index 1 as longitude.
     */
    protected var lastCameraPosition: DoubleArray? = null
    /**
     * Set to true by both moveToDefault methods right after the animation starts; nothing in this
     * class sets it back to false.
     */
    protected var isInDefaultPosition = false

    /**
     * Assigned only in onMapReady; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var map: GoogleMap

    /**
     * Reads the live camera target, so the value changes as the user pans;
     * getAddressFromCoordinates uses these coordinates.
     */
    protected val GoogleMap.camTargetPositionLon get() = cameraPosition.target.longitude

    protected val GoogleMap.camTargetPositionLat get() = cameraPosition.target.latitude

    protected val GoogleMap.camTargetPosition
        get(): LatLng {
            return this.cameraPosition.target
        }

    override val layoutId: Int?
        get() = R.layout.fragment_map

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The MapView must receive onCreate before getMapAsync, and the saved bundle restores the
        // map's own state.
        this.view!!.findViewById<MapView>(R.id.map_view).onCreate(savedInstanceState)
        // Registers this fragment as the callback, so onMapReady runs once the map is loaded.
        this.view!!.findViewById<MapView>(R.id.map_view).getMapAsync(this)
    }

    override fun onStart() {
        super.onStart()
        view!!.findViewById<MapView>(R.id.map_view).onStart()
    }

    override fun onResume() {
        super.onResume()
        view!!.findViewById<MapView>(R.id.map_view).onResume()
    }

    override fun onPause() {
        // Pause and stop go to the MapView before super, the reverse of the order used for start
        // and resume.
        view!!.findViewById<MapView>(R.id.map_view).onPause()
        super.onPause()
    }

    override fun onStop() {
        view!!.findViewById<MapView>(R.id.map_view).onStop()
        super.onStop()
    }

    override fun onDestroyView() {
        // Destroys the MapView while the view still exists, before super releases it.
        view!!.findViewById<MapView>(R.id.map_view).onDestroy()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // A fragment on the back stack has no view, and its MapView has nothing to save.
        view?.findViewById<MapView>(R.id.map_view)?.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // onLowMemory can arrive when the fragment has no view, so the lookup is null-safe.
        view?.findViewById<MapView>(R.id.map_view)?.onLowMemory()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        // Routes marker taps to onMarkerClick, which subclasses can override.
        map.setOnMarkerClickListener(this)
    }

    override fun onMarkerClick(marker: Marker?): Boolean {
        // Returning true marks the tap as handled, so the map does not run its default reaction of
        // showing an info window and centring on the marker.
        return true
    }

    protected fun setMarker(location: Location?, obj: Any, @IntegerRes markerRes: Int) {
        // A zero on either coordinate skips both the marker and the camera move; for example,
        // Location(0.0, 37.6) draws nothing.
        if (location != null && location.lat != 0.0 && location.lon != 0.0) {
            val objectLocation = LatLng(location.lat, location.lon)
            addMarker(objectLocation, obj, markerRes)
        }
    }

    /**
     * Adds a fixed ic_pin marker, a borderless filled circle of radiusMeters (5000 m by default)
     * and animates to the centre at zoom 11; a null location does nothing.
     */
    protected fun setMarkerWithCircle(location: Location?, radiusMeters: Double = DEFAULT_RADIUS_METERS) {
        if (location != null) {
            val center = LatLng(location.lat, location.lon)
            map.addMarker(MarkerOptions()
                    .position(center)
                    .draggable(false)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_pin))
            )
            map.addCircle((CircleOptions()
                    .center(center)
                    .radius((radiusMeters))
                    .strokeWidth(0f)
                    .fillColor(DEFAULT_CIRCLE_COLOR_FILL)
                    .clickable(false)))
            val cameraPosition = CameraPosition.Builder()
                    .target(center)
                    .zoom(11f)              // Sets the zoom
                    .bearing(0f)            // Sets the orientation of the camera to north
                    .tilt(0f)               // Sets the tilt of the camera to 0 degrees
                    .build()                // Creates a CameraPosition from the builder
            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        }
    }

    /**
     * Adds the marker with the given icon, records obj for it in markers, animates the camera to
     * geo at zoom 11, and returns the marker so the caller can keep or remove it.
     */
    protected fun addMarker(geo: LatLng, obj: Any, @IntegerRes markerRes: Int): Marker {
        val marker = map.addMarker(MarkerOptions()
                .position(geo)
                .icon(BitmapDescriptorFactory.fromResource(markerRes))
        )
        markers[marker] = obj
        val cameraPosition = CameraPosition.Builder()
                .target(geo)
                .zoom(11f)              // Sets the zoom
                .bearing(0f)            // Sets the orientation of the camera to north
                .tilt(0f)               // Sets the tilt of the camera to 0 degrees
                .build()                // Creates a CameraPosition from the builder
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        return marker
    }

    /**
     * Converts the platform Location into the app's Location; null does nothing.
     */
    protected fun moveCameraWithZoom(location: android.location.Location?) {
        location?.let {
            moveCameraWithZoom(Location(location.latitude, location.longitude))
        }
    }

    protected fun moveCameraWithZoom(location: Location?) {
        // Treats -1.0 on either coordinate as having no position; for example, Location(-1.0,
        // 30.0) leaves the camera where it is.
        if (location != null && location.lat != -1.0 && location.lon != -1.0) {
            val cameraPosition = CameraPosition.Builder()
                    .target(LatLng(location.lat, location.lon))
                    .zoom(11f)              // Sets the zoom
                    .bearing(0f)            // Sets the orientation of the camera to north
                    .tilt(0f)               // Sets the tilt of the camera to 0 degrees
                    .build()                // Creates a CameraPosition from the builder
            map?.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        }
    }

    /**
     * Uses the same -1.0 check, but zooms to HOUSE_LEVEL_ZOOM (17) instead of 11.
     */
    protected fun moveCameraWithHouseLevelZoom(location: Location?) {
        if (location != null && location.lat != -1.0 && location.lon != -1.0) {
            val cameraPosition = CameraPosition.Builder()
                    .target(LatLng(location.lat, location.lon))
                    .zoom(HOUSE_LEVEL_ZOOM)              // Sets the zoom
                    .bearing(0f)            // Sets the orientation of the camera to north
                    .tilt(0f)               // Sets the tilt of the camera to 0 degrees
                    .build()                // Creates a CameraPosition from the builder
            map?.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        }
    }

    protected fun moveToDefaultPosition() {
        val cameraPosition = CameraPosition.Builder()
                .target(LatLng(DEFAULT_LOCATION.lat, DEFAULT_LOCATION.lon))
                .zoom(11f)              // Sets the zoom
                .bearing(0f)            // Sets the orientation of the camera to north
                .tilt(0f)               // Sets the tilt of the camera to 0 degrees
                .build()                // Creates a CameraPosition from the builder
        map?.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        // The flag is set when the animation starts, not when it finishes.
        isInDefaultPosition = true
    }

    protected fun moveToDefaultPositionWithHouseLevelZoom() {
        val cameraPosition = CameraPosition.Builder()
                .target(LatLng(DEFAULT_LOCATION.lat, DEFAULT_LOCATION.lon))
                .zoom(HOUSE_LEVEL_ZOOM)              // Sets the zoom
                .bearing(0f)            // Sets the orientation of the camera to north
                .tilt(0f)               // Sets the tilt of the camera to 0 degrees
                .build()                // Creates a CameraPosition from the builder
        map?.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        isInDefaultPosition = true
    }

    /**
     * newLatLng changes only the target, keeping the current zoom, bearing and tilt.
     */
    protected fun moveCamera(location: Location) {
        map?.animateCamera(CameraUpdateFactory.newLatLng(LatLng(location.lat, location.lon)))

    }

    /**
     * Only builds the options; the caller must pass them to addCircle to draw anything.
     */
    protected fun getDefaultCenterCircle(camTargetPosition: LatLng): CircleOptions {
        return (CircleOptions()
                .center(camTargetPosition)
                .radius((DEFAULT_RADIUS_METERS))
                .strokeWidth(0f)
                .fillColor(DEFAULT_CIRCLE_COLOR_FILL)
                .clickable(false))
    }

    /**
     * Makes no permission check, so the caller must already hold location permission. The result
     * is null when no fix is known.
     */
    @SuppressLint("MissingPermission")
    protected fun getLastLocation(googleApiClient: GoogleApiClient): android.location.Location? {
        return LocationServices.FusedLocationApi.getLastLocation(googleApiClient)
    }

    /**
     * Picks the camera target in order: the saved position, then the device's last known location,
     * then DEFAULT_LOCATION. It returns false only in the last case; for example, a null array
     * with no last fix moves to the default and returns false.
     */
    protected fun locateCamera(lastCameraPosition: DoubleArray?, googleApiClient: GoogleApiClient): Boolean {
        var isCameraLocated = true
        if (lastCameraPosition != null) {
            moveCameraWithZoom(Location(lastCameraPosition[0], lastCameraPosition[1]))
        } else {
            val location = getLastLocation(googleApiClient)
            location?.let {
                moveCameraWithZoom(Location(it.latitude, it.longitude))
            } ?: run {
                moveToDefaultPosition()
                isCameraLocated = false
            }
        }
        return isCameraLocated
    }

    /**
     * Uses the same fallback order and result as locateCamera, but at house-level zoom.
     */
    protected fun locateCameraWithHouseLevelZoom(lastCameraPosition: DoubleArray?, googleApiClient: GoogleApiClient): Boolean {
        var isCameraLocated = true
        if (lastCameraPosition != null) {
            moveCameraWithHouseLevelZoom(Location(lastCameraPosition[0], lastCameraPosition[1]))
        } else {
            val location = getLastLocation(googleApiClient)
            location?.let {
                moveCameraWithHouseLevelZoom(Location(it.latitude, it.longitude))
            } ?: run {
                moveToDefaultPositionWithHouseLevelZoom()
                isCameraLocated = false
            }
        }
        return isCameraLocated
    }


    /**
     * Reverse-geocodes the current camera target and returns the first address line of the first
     * match. It returns an empty string when there is no match or when any Throwable is caught,
     * for example an IOException when the geocoder service is unreachable.
     */
    protected fun GoogleMap.getAddressFromCoordinates(): String {
        try {
            val locationAddressList = geocoder.getFromLocation(this.camTargetPositionLat, this.camTargetPositionLon, 1)
            if (locationAddressList != null && locationAddressList.isNotEmpty())
                return locationAddressList.first().getAddressLine(0)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        return ""
    }

    /**
     * Looks up the given location instead of the camera target, with the same empty-string result
     * on no match or error.
     */
    protected fun GoogleMap.getAddressFromCoordinates(location: Location): String {
        try {
            val locationAddressList = geocoder.getFromLocation(location.lat, location.lon, 1)
            if (locationAddressList != null && locationAddressList.isNotEmpty())
                return locationAddressList.first().getAddressLine(0)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        return ""
    }

}
