/*
 * A geographic point is stored as latitude and longitude. It can be passed between Android
 * components as a Parcelable, and Gson serializes it under the keys latitude and longitude.
 */
package ru.dalnezo.helpme2.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Location(
    @SerializedName("latitude") val lat: Double,
    @SerializedName("longitude") val lon: Double
) : Parcelable, Serializable {
    /**
     * Reads lat and then lon, the same order writeToParcel writes them. If either side's order
     * changes, the coordinates come back swapped.
     */
    constructor(source: Parcel) : this(
            source.readDouble(),
            source.readDouble()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        with(dest) {
            // A null dest writes nothing.
            this?.writeDouble(lat)
            this?.writeDouble(lon)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Location> = object : Parcelable.Creator<Location> {
            override fun createFromParcel(source: Parcel): Location = Location(source)
            override fun newArray(size: Int): Array<Location?> = arrayOfNulls(size)
        }
    }
}
