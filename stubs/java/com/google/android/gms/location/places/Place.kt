// Stand-in for Google Play services places: a place found for an address.
package com.google.android.gms.location.places

import com.google.android.gms.maps.model.LatLng

class Place(val latLng: LatLng, val address: CharSequence?, val name: CharSequence?)
