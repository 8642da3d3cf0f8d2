/*
 * Describes a purchasable in-app product, combining local flags such as subscription kind and
 * ordering priority with pricing and Play Billing ProductDetails attached later. Two secondary
 * constructors fill in defaults, and the one taking a date string turns a day count into a start
 * date counted back from now. writeToParcel and CREATOR must keep the same thirteen-field order.
 * productDetails and catalogItems are not parcelled, so they come back as null and empty after a
 * round trip.
 */
package com.evsanor.dravino.android.iap

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.android.billingclient.api.ProductDetails
import com.evsanor.dravino.android.core.catalog.Publication
import logging.Logger
import app.util.DateFormats
import java.util.Calendar
import java.util.Date

data class IapProduct(var name: String?, val sku: String?, val internalBundleId: String?,
                      val isSubscription: Boolean, var isGoogleSubscription: Boolean,
                      val isNonConsumable: Boolean, val isRenewable: Boolean,
                      var subscriptionStartDate: Date?, var productPrice: String?,
                      var priceRaw: Double, var currency: String, var hasAllCid: Boolean, var orderPriority: Int) : Parcelable {

    /**
     * Delegates with isGoogleSubscription and hasAllCid false, no price, priceRaw 0.0, an empty
     * currency and orderPriority 0.
     */
    constructor(name: String?, sku: String?, internalBundleId: String?, isSubscription : Boolean,
                isNonConsumable: Boolean, isRenewable: Boolean, subscriptionStartDate: Date? = null): this(name, sku, internalBundleId, isSubscription, false,
        isNonConsumable, isRenewable, subscriptionStartDate = subscriptionStartDate, productPrice = null, priceRaw = 0.0, currency = "",
        hasAllCid = false, orderPriority = 0)

    constructor(name: String?, sku: String?, startDate: String?, internalBundleId: String?, isSubscription : Boolean, isNonConsumable: Boolean, isRenewable: Boolean): this(name, sku, internalBundleId, isSubscription,
        isNonConsumable, isRenewable) {

        // Non-subscriptions, and a null or empty startDate, keep the null start date from the
        // delegated constructor.
        if (isSubscription) {
            val sdf = DateFormats.dateFormat
            if (!TextUtils.isEmpty(startDate)) {
                // The parsed value is used as a number of days. A result of -1, the same value
                // passed as the first argument, leaves subscriptionStartDate null.
                val daysOffset = DateFormats.parseErrorCode(-1, startDate!!)
                if (daysOffset != -1) {
                    try {
                        val calendar = Calendar.getInstance()
                        // Example: an offset of 3 gives the current date and time minus three
                        // days.
                        calendar.add(Calendar.DATE, -daysOffset)
                        subscriptionStartDate = calendar.time
                    } catch (ex: Exception) {
                        Logger.errorLogger.d(ex)
                    }
                }
            }
        }
    }

    var productDetails: ProductDetails? = null
    var catalogItems: List<Publication> = emptyList()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(sku)
        parcel.writeString(internalBundleId)
        // Booleans are written as 1 or 0, and createFromParcel treats any nonzero int as true.
        parcel.writeInt(if (isSubscription) 1 else 0)
        parcel.writeInt(if (isGoogleSubscription) 1 else 0)
        parcel.writeInt(if (isNonConsumable) 1 else 0)
        parcel.writeInt(if (isRenewable) 1 else 0)
        // Written as a Serializable, so a null date reads back as null.
        parcel.writeSerializable(subscriptionStartDate)
        parcel.writeString(productPrice)
        parcel.writeDouble(priceRaw)
        // currency is a non-null String, which lets createFromParcel assert that the string it
        // reads back is non-null.
        parcel.writeString(currency)
        parcel.writeInt(if (hasAllCid) 1 else 0)
        parcel.writeInt(orderPriority)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IapProduct> {
        override fun createFromParcel(parcel: Parcel): IapProduct {
            return IapProduct(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readSerializable() as Date?,
                parcel.readString(),
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt())
        }

        override fun newArray(size: Int): Array<IapProduct?> {
            return arrayOfNulls(size)
        }
    }
}
