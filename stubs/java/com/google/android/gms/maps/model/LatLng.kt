// Stand-in for Google Maps (its services app is not on these machines): a point in degrees.
package com.google.android.gms.maps.model

data class LatLng(val latitude: Double, val longitude: Double)
