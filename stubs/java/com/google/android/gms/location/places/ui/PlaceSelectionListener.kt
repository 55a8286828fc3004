// Stand-in for Google Play services places: told what the user picked.
package com.google.android.gms.location.places.ui

import com.google.android.gms.common.api.Status
import com.google.android.gms.location.places.Place

interface PlaceSelectionListener {
    fun onPlaceSelected(place: Place)
    fun onError(status: Status)
}
