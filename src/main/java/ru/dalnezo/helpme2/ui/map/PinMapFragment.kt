/*
 * Base screen for picking one map point under a fixed pin; subclasses supply the search box, the
 * title, and what camera moves, pin taps, Next and Back do. Setup runs in onViewCreated, the
 * client connects in onStart and disconnects in onStop. The camera is placed only after both
 * onMapReady and onConnected have happened, whichever comes last, and the location permission is
 * answered. The camera target is saved across recreation and read back into lastCameraPosition.
 */
package ru.dalnezo.helpme2.ui.map

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.places.Place
import com.google.android.gms.location.places.Places
import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment
import com.google.android.gms.location.places.ui.PlaceSelectionListener
import com.google.android.gms.maps.GoogleMap

import ru.dalnezo.helpme2.R
import ru.dalnezo.helpme2.data.Location
import ru.dalnezo.helpme2.utils.extensions.isPermissionGranted
import ru.dalnezo.helpme2.utils.extensions.requestPermission

/**
 * A map with a pin in its centre: the place under the pin is chosen by moving the camera or by
 * searching an address, and the Next button takes it.
 */
abstract class PinMapFragment : BaseMapFragment(), GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Null until onMapReady; pinLocation, onConnected and onSaveInstanceState all check it.
     */
    protected var map: GoogleMap? = null
    /**
     * Built in onViewCreated; onStart, onStop and locateCamera use it, so they must not run before
     * the view is created.
     */
    protected lateinit var googleApiClient: GoogleApiClient

    protected abstract val autocompleteFragmentFactory: () -> PlaceAutocompleteFragment
    protected abstract val titleRes: Int

    override val layoutId: Int? = R.layout.fragment_map_area

    /**
     * Looked up anew on each access, and throws while the fragment has no view.
     */
    protected val pin: ImageView get() = view!!.findViewById(R.id.iv_pin)
    protected val nextButton: Button get() = view!!.findViewById(R.id.btn_next)

    protected abstract fun onCameraMoveStarted()
    protected abstract fun onCameraIdle()
    protected abstract fun onPinClicked()
    protected abstract fun onNextClicked()
    protected abstract fun onBackClicked()

    /**
     * Places the camera once the map, the client and the permission answer are all there.
     */
    protected open fun locateCamera() {
        locateCameraWithHouseLevelZoom(lastCameraPosition, googleApiClient)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Holds the latitude and longitude pair written in onSaveInstanceState, or null on a first
        // start.
        lastCameraPosition = savedInstanceState?.getDoubleArray(LAST_COORDINATES_TAG)
        googleApiClient = GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .addApi(Places.GEO_DATA_API)
                .build()
        val autocompleteFragment = autocompleteFragmentFactory()
        autocompleteFragment.setOnPlaceSelectedListener(object : PlaceSelectionListener {
            override fun onPlaceSelected(place: Place) {
                isInDefaultPosition = false
                moveCameraWithHouseLevelZoom(Location(place.latLng.latitude, place.latLng.longitude))
            }

            override fun onError(status: Status) {
                showError()
            }
        })
        // Goes into the activity's platform fragment manager rather than a child manager. replace
        // swaps out any search box left from an earlier view.
        activity.fragmentManager.beginTransaction()
                .replace(R.id.card_view_autocomplete_fragment, autocompleteFragment)
                .commit()
        pin.setOnClickListener { onPinClicked() }
        nextButton.setOnClickListener { onNextClicked() }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        super.onMapReady(googleMap)
        map = googleMap
        // Only finger gestures mark the camera as moved away from its default. Camera moves made
        // by code leave isInDefaultPosition as it is, though onCameraMoveStarted runs for all of
        // them.
        googleMap.setOnCameraMoveStartedListener { reason ->
            if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) isInDefaultPosition = false
            onCameraMoveStarted()
        }
        googleMap.setOnCameraIdleListener { onCameraIdle() }
        // The client may have connected before the map was ready, when onConnected returned early,
        // so that work is done here instead.
        if (googleApiClient.isConnected) onConnected(null)
    }

    override fun onStart() {
        super.onStart()
        (activity as AppCompatActivity).supportActionBar?.run {
            show()
            setTitle(titleRes)
            setDisplayHomeAsUpEnabled(true)
        }
        googleApiClient.connect()
    }

    override fun onStop() {
        super.onStop()
        // Disconnects also while onStart's connection is still being made.
        googleApiClient.disconnect()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored only when the map is ready. With no map, the next recreation starts from a null
        // lastCameraPosition.
        map?.let { outState.putDoubleArray(LAST_COORDINATES_TAG, doubleArrayOf(it.camTargetPositionLat, it.camTargetPositionLon)) }
        super.onSaveInstanceState(outState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            onBackClicked()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onConnected(connectionHint: Bundle?) {
        // Waits for the map; onMapReady calls this again once the map arrives.
        if (map == null) return
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            locateCamera()
        else
            requestPermission(this, LOCATION_PERMISSION_REQUEST_CODE, Manifest.permission.ACCESS_FINE_LOCATION,
                    R.string.permission_rationale_location)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Results with any other request code belong to other requests and are ignored.
        if (requestCode != LOCATION_PERMISSION_REQUEST_CODE) return
        if (isPermissionGranted(permissions, grantResults, Manifest.permission.ACCESS_FINE_LOCATION)) locateCamera()
        else onPermissionDenied()
    }

    /**
     * Without the device's place the camera starts at the default location.
     */
    fun onPermissionDenied() {
        if (lastCameraPosition != null) locateCamera() else moveToDefaultPositionWithHouseLevelZoom()
    }

    override fun onConnectionSuspended(cause: Int) {
        // Reconnects right away; onConnected then runs again and repeats the permission check and
        // camera placement.
        googleApiClient.connect()
    }

    override fun onConnectionFailed(result: ConnectionResult) {
        // The camera still gets a start point when Play services cannot connect.
        moveToDefaultPositionWithHouseLevelZoom()
    }

    fun clearMapDuringMove() {
        nextButton.visibility = View.INVISIBLE
        view!!.findViewById<TextView>(R.id.tv_selected_address).visibility = View.INVISIBLE
    }

    fun showMapComponents() {
        nextButton.visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.tv_selected_address).run {
            text = map?.getAddressFromCoordinates() ?: ""
            // An empty address, or no map yet, hides the label instead of showing it blank.
            visibility = if (text.isBlank()) View.INVISIBLE else View.VISIBLE
        }
    }

    fun makePinWight() {
        pin.setColorFilter(ContextCompat.getColor(activity, R.color.white))
    }

    fun restorePinColor() {
        pin.clearColorFilter()
    }

    fun showError() {
        Toast.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show()
    }

    /**
     * Null until the map is ready; otherwise the current camera target, which is where the pin
     * sits on screen.
     */
    protected val pinLocation: Location?
        get() = map?.let { Location(it.camTargetPositionLat, it.camTargetPositionLon) }

    companion object {
        const val LOCATION_PERMISSION_REQUEST_CODE = 4
    }
}
