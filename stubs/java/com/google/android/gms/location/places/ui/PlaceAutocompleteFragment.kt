// Stand-in for Google Play services places: a search field; the address entered (search key or
// button) is resolved with Android's Geocoder and handed to the listener as a Place, from the
// main looper.
package com.google.android.gms.location.places.ui

import android.app.Fragment
import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.places.Place
import com.google.android.gms.maps.model.LatLng
import java.io.IOException

class PlaceAutocompleteFragment : Fragment() {

    private var listener: PlaceSelectionListener? = null
    private var field: EditText? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val field = EditText(context).apply {
            setSingleLine()
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            setOnEditorActionListener { _, _, _ -> search(); true }
        }
        this.field = field
        val button = ImageButton(context).apply {
            setImageResource(android.R.drawable.ic_menu_search)
            setOnClickListener { search() }
        }
        return LinearLayout(context).apply {
            addView(field, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(button)
        }
    }

    override fun onDestroyView() {
        field = null
        super.onDestroyView()
    }

    fun setOnPlaceSelectedListener(listener: PlaceSelectionListener?) {
        this.listener = listener
    }

    private fun search() {
        val query = field?.text?.toString()?.trim().orEmpty()
        if (query.isEmpty()) return
        // Resolves the query with Geocoder and takes only its first match, whereas the real
        // fragment opens a suggestion list fed by the Places service.
        val geocoder = Geocoder(activity)
        if (Build.VERSION.SDK_INT >= 33) {
            val main = Handler(Looper.getMainLooper())
            geocoder.getFromLocationName(query, 1, object : Geocoder.GeocodeListener {
                override fun onGeocode(addresses: MutableList<Address>) {
                    main.post { deliver(query, addresses.firstOrNull()) }
                }

                override fun onError(errorMessage: String?) {
                    main.post { deliver(query, null) }
                }
            })
        } else {
            // Below API 33 the lookup blocks the thread that ran search and delivers before search
            // returns; an IOException is reported through onError.
            val address = try {
                @Suppress("DEPRECATION")
                geocoder.getFromLocationName(query, 1)?.firstOrNull()
            } catch (e: IOException) {
                null
            }
            deliver(query, address)
        }
    }

    private fun deliver(query: String, address: Address?) {
        if (address == null) listener?.onError(Status(STATUS_ERROR, "No place found for $query"))
        else listener?.onPlaceSelected(Place(LatLng(address.latitude, address.longitude),
                address.getAddressLine(0) ?: query, address.featureName ?: query))
    }

    private companion object {
        const val STATUS_ERROR = 13
    }
}
