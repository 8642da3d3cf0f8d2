/*
 * Holds one device registered to an account and lets Android pass it between components as a
 * Parcelable. writeToParcel writes the three strings and then the two longs. CREATOR reads them
 * back in exactly that order, so the two sequences must change together whenever a field is added
 * or moved.
 */
package com.evsanor.dravino.android.devicemanagement.model

import android.os.Parcel
import android.os.Parcelable

data class AccountDevice(
    val activationNumber: String,
    val clientNumber: String,
    val clientName: String,
    val lastActiveAt: Long,
    val createdAt: Long
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(activationNumber)
            writeString(clientNumber)
            writeString(clientName)
            writeLong(lastActiveAt)
            writeLong(createdAt)
        }
    }

    companion object {

        @JvmField val CREATOR = object : Parcelable.Creator<AccountDevice> {

            override fun createFromParcel(source: Parcel): AccountDevice {
                // The three string fields are non-null, so writeToParcel never writes a null here;
                // the assertions throw only on a parcel laid out differently.
                val activationNumber = source.readString()!!
                val clientNumber = source.readString()!!
                val clientName = source.readString()!!
                // Longs are read after all strings to match the write order.
                val lastActiveAt = source.readLong()
                val createdAt = source.readLong()

                return AccountDevice(
                    activationNumber,
                    clientNumber,
                    clientName,
                    lastActiveAt,
                    createdAt
                )
            }

            override fun newArray(size: Int): Array<AccountDevice?> {
                return arrayOfNulls(size)
            }
        }
    }
}
