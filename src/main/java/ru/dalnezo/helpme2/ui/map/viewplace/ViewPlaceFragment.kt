/*
 * Shows one given location on the map for viewing only, with its address under it. The location
 * comes in as a Parcelable argument set by createPlaceViewFragment and is read in onViewCreated.
 * Drawing the marker and filling the address label needs both the map from onMapReady and a
 * connected GoogleApiClient. Either can arrive first, so each callback checks for the other, and
 * whichever comes second does the work. onStart and onStop are a pair: they connect and disconnect
 * the client, hide and show the host's bottom navigation, and set and clear the up button that
 * pops the back stack.
 */
package ru.dalnezo.helpme2.ui.map.viewplace

import android.os.Bundle
import android.support.v7.app.ActionBar
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback

import ru.dalnezo.helpme2.R
import ru.dalnezo.helpme2.data.Location
import ru.dalnezo.helpme2.ui.client.ClientTabActivity
import ru.dalnezo.helpme2.ui.map.BaseMapFragment
import ru.dalnezo.helpme2.ui.worker.WorkerTabActivity

/**
 * A simple [Fragment] subclass.
 * Use the [ViewPlaceFragment.createPlaceViewFragment] factory method to
 * create an instance of this fragment.
 */
class ViewPlaceFragment : BaseMapFragment(), OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener {

    private val toolbar: ActionBar? by lazy {
        (activity as AppCompatActivity).supportActionBar
    }

    /**
     * Stays null until onMapReady, and onConnected checks it to know whether the marker can be
     * drawn yet.
     */
    private var map: GoogleMap? = null
    /**
     * Built in onViewCreated, which the lifecycle runs before onStart calls connect on it.
     */
    private lateinit var googleApiClient: GoogleApiClient
    private lateinit var location: Location

    /**
     * The area screens use the same layout, so onViewCreated hides its autocomplete card and shows
     * the address label.
     */
    override val layoutId: Int? = R.layout.fragment_map_area

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getView()!!.findViewById<View>(R.id.card_view_autocomplete_fragment).visibility = View.GONE
        getView()!!.findViewById<View>(R.id.tv_selected_address).visibility = View.VISIBLE
        googleApiClient = GoogleApiClient.Builder(context)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .addApi(LocationServices.API).build()
        // Needs an arguments bundle, which createPlaceViewFragment always sets; if the bundle has
        // no KEY_SELECTED_PLACE entry, DEFAULT_LOCATION is shown.
        location = if (arguments!!.containsKey(KEY_SELECTED_PLACE)) arguments!!.getParcelable<Location>(KEY_SELECTED_PLACE) else DEFAULT_LOCATION
    }

    override fun onMapReady(googleMap: GoogleMap) {
        super.onMapReady(googleMap)
        map = googleMap
        // The client may have connected first, while there was no map to show the place on.
        if (googleApiClient.isConnected) onConnected(null)
    }

    override fun onStart() {
        super.onStart()
        adjustToolbar()
        googleApiClient.connect()
        // Class names are compared exactly, so a subclass of either activity matches neither
        // branch and keeps its bottom navigation.
        if (activity!!.javaClass.name == ClientTabActivity::class.java.name) hideBottomNav(
            (activity as ClientTabActivity).bottomNavigationView)
        if (activity!!.javaClass.name == WorkerTabActivity::class.java.name)
            hideBottomNav((activity as WorkerTabActivity).bottomNavigationView)
    }

    /**
     * Client and worker hosts get different titles, and any other host keeps its own. The close
     * icon replaces the up arrow that onOptionsItemSelected handles.
     */
    private fun adjustToolbar() {
        val actionBar = toolbar!!
        if (activity!!.javaClass.name == ClientTabActivity::class.java.name)
            actionBar.setTitle(R.string.execution_area_screen)
        if (activity!!.javaClass.name == WorkerTabActivity::class.java.name)
            actionBar.setTitle(R.string.execution_place_screen)
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setHomeAsUpIndicator(R.drawable.ic_close_with_border)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            android.R.id.home -> {
                activity!!.supportFragmentManager.popBackStack()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        super.onStop()
        // Disconnects also while onStart's connection is still being made.
        googleApiClient.disconnect()
        // Undoes what onStart hid, using the same exact class-name checks.
        if (activity!!.javaClass.name == ClientTabActivity::class.java.name) showBottomNav((activity as ClientTabActivity).bottomNavigationView)
        if (activity!!.javaClass.name == WorkerTabActivity::class.java.name) showBottomNav((activity as WorkerTabActivity).bottomNavigationView)
        toolbar?.setDisplayHomeAsUpEnabled(false)
    }

    override fun onConnected(connectionHint: Bundle?) {
        // Without the map yet, onMapReady does this once the map is there.
        if (map == null) return
        setMarkerWithCircle(location)
        (getView()!!.findViewById<View>(R.id.tv_selected_address) as TextView)
            .text = map?.let {
                // The label shows whatever getAddressFromCoordinates on the map returns for
                // location.
                it.getAddressFromCoordinates(location)
            }
    }

    override fun onConnectionSuspended(cause: Int) {
        // Reconnects straight away, so onConnected runs again and redraws the marker.
        googleApiClient.connect()
    }

    override fun onConnectionFailed(result: ConnectionResult) {}
    companion object {
        /**
         * Stores location under KEY_SELECTED_PLACE, the key onViewCreated reads back.
         */
        fun createPlaceViewFragment(location: Location): ViewPlaceFragment = ViewPlaceFragment().apply {
            arguments = Bundle().apply {
                putParcelable(KEY_SELECTED_PLACE, location)
            }
        }
    }
}
