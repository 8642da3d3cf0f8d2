/*
 * Holds one newspaper's entry in a bundle listing and passes it between Android components as a
 * Parcelable. writeToParcel and CREATOR.createFromParcel must handle the fields in the same order:
 * title, cid, rating, the two flags as bytes, date as epoch milliseconds, the publish day ordinal,
 * then the bundle type ordinal or -1. displayOrder is not written, so a parceled copy comes back
 * with 0.
 */
package com.evsanor.dravino.android.core.catalog.bundles

import android.os.Parcel
import android.os.Parcelable
import app.catalog2.IdentifiedItem
import app.core.Period
import java.util.Date

class NewspaperBundleInfo : IdentifiedItem(), Parcelable, Cloneable {
    enum class PublishDay {
        Empty, Sunday, Monday, Tuesday, Wednesday, Thursday, Friday, Saturday, AllDays
    }

    lateinit var title: String
    lateinit var cid: String
    var rating = 0f
    var isFavorite = false
    var isFree = false
    lateinit var date: Date
    lateinit var publishDay: PublishDay
    var bundleType: Period? = null

    /** The newspaper's place among the bundle's titles, lowest first; the bundle feed sends none, so all stand equal (0). */
    var displayOrder = 0

    /**
     * This is a shallow clone, so the copy shares the same Date and other referenced objects with
     * the original.
     */
    fun copy(): NewspaperBundleInfo = clone() as NewspaperBundleInfo

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // title, cid, date and publishDay are lateinit, so parceling before all of them are set
        // throws.
        parcel.writeString(title)
        parcel.writeString(cid)
        parcel.writeFloat(rating)
        parcel.writeByte(if (isFavorite) 1.toByte() else 0.toByte())
        parcel.writeByte(if (isFree) 1.toByte() else 0.toByte())
        parcel.writeLong(date.time)
        parcel.writeInt(publishDay.ordinal)
        parcel.writeInt(bundleType?.ordinal ?: -1)
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    companion object CREATOR : Parcelable.Creator<NewspaperBundleInfo> {
        override fun createFromParcel(parcel: Parcel): NewspaperBundleInfo {
            val info = NewspaperBundleInfo()
            info.cid = ""
            // A null string read back becomes empty, which leaves the lateinit fields initialised.
            info.title = parcel.readString() ?: ""
            info.cid = parcel.readString() ?: ""
            info.rating = parcel.readFloat()
            info.isFavorite = parcel.readByte() != 0.toByte()
            info.isFree = parcel.readByte() != 0.toByte()
            info.date = Date(parcel.readLong())
            // Unlike bundleType, an out-of-range ordinal here throws instead of mapping to no
            // value.
            info.publishDay = PublishDay.values()[parcel.readInt()]
            val n = parcel.readInt()
            val values = Period.values()
            // Out-of-range ordinals (including the -1 written for null) map to no type
            info.bundleType = if (n >= 0 && n < values.size) values[n] else null
            return info
        }

        override fun newArray(size: Int): Array<NewspaperBundleInfo?> {
            return arrayOfNulls(size)
        }
    }

}
