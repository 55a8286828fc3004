// Stand-in for Google Play services places: the API name a client may ask for.
package com.google.android.gms.location.places

import com.google.android.gms.common.api.Api

object Places {
    @JvmField
    val GEO_DATA_API = Api()
}
