package com.evsanor.dravino.android.core.purchase

import android.os.Parcel
import android.os.Parcelable

/**
 * A bundle product offered by the service (get-issues "internal-bundle-products", get-active-user-bundles):
 * its id and name, whether it is a subscription ([free]), consumable or auto-renewable, its formatted price ([sku])
 * and the period it covers.
 */
data class BundleProduct(
    val productId: Int,
    val name: String?,
    val free: Boolean,
    val isConsumable: Boolean,
    val isAutoRenewable: Boolean,
    val sku: String,
    val period: Period
) : Parcelable {

    /**
     * The product may be used where bundles are matched strictly (EventRegistry.hasActiveBundle); no parsed attribute
     * carries it, so a product counts as enabled only once the code that reads it sets it.
     */
    var enabled: Boolean = false

    /** The period a bundle covers: [count] units of [unit] ("day", "week", "month", "year" ...). */
    data class Period(val count: Int, val unit: String?)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(productId)
        dest.writeString(name)
        dest.writeInt(if (free) 1 else 0)
        dest.writeInt(if (isConsumable) 1 else 0)
        dest.writeInt(if (isAutoRenewable) 1 else 0)
        dest.writeString(sku)
        dest.writeInt(period.count)
        dest.writeString(period.unit)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BundleProduct> = object : Parcelable.Creator<BundleProduct> {
            override fun createFromParcel(source: Parcel): BundleProduct = BundleProduct(
                source.readInt(),
                source.readString(),
                source.readInt() == 1,
                source.readInt() == 1,
                source.readInt() == 1,
                source.readString() ?: "",
                Period(source.readInt(), source.readString())
            )

            override fun newArray(size: Int): Array<BundleProduct?> = arrayOfNulls(size)
        }
    }
}
