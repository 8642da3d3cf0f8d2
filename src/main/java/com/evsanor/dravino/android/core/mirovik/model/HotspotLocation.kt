/*
 * A Parcelable value type for a circular location with an id, latitude, longitude and radius.
 * Equality and hashing use all four fields. writeToParcel and CREATOR must read and write the same
 * field order: string, double, double, long.
 */
package com.evsanor.dravino.android.core.mirovik.model

import android.os.Parcel
import android.os.Parcelable

class HotspotLocation(val id: String, val latitude: Double, val longitude: Double, val radius: Long) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HotspotLocation) return false

        if (id != other.id) return false
        // Double.compareTo treats NaN as equal to NaN and 0.0 as different from -0.0, which keeps
        // equals consistent with Double.hashCode.
        if (latitude.compareTo(other.latitude) != 0) return false
        if (longitude.compareTo(other.longitude) != 0) return false
        if (radius != other.radius) return false

        return true
    }

    override fun hashCode(): Int {
        // Each field is folded in as result = 31 * result + fieldHash, so equal locations always
        // give equal hashes.
        var result = id.hashCode()
        result = 31 * result + latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        result = 31 * result + radius.hashCode()
        return result
    }

    override fun toString(): String {
        return "HotspotLocation(id=$id, lat=$latitude, lng=$longitude, radius=$radius)"
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        dest.writeLong(radius)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HotspotLocation> =
            object : Parcelable.Creator<HotspotLocation> {
                override fun createFromParcel(source: Parcel): HotspotLocation {
                    // The !! turns a null string in the parcel into a NullPointerException, since
                    // id is non-null.
                    val id = source.readString()!!
                    val latitude = source.readDouble()
                    val longitude = source.readDouble()
                    val radius = source.readLong()
                    return HotspotLocation(id, latitude, longitude, radius)
                }

                override fun newArray(size: Int): Array<HotspotLocation?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
