/*
 * Holds one issue as a map of string metadata from the server, together with the in-app and bundle
 * products it can be bought as. It is Parcelable, so it can be passed between Android components.
 * The typed getters read fixed metadata keys on every call rather than caching them.
 * applyProductDetails fills each in-app product from Play Billing ProductDetails matched by sku,
 * and drops any product with no match. writeToParcel and CREATOR.createFromParcel must keep the
 * same field order, or every field after the first mismatch is read wrongly.
 */
package com.evsanor.dravino.android.core

import android.os.Parcel
import android.os.Parcelable
import app.layout.MultiHandler
import logging.Logger
import com.android.billingclient.api.ProductDetails
import com.evsanor.dravino.android.core.purchase.BundleProduct
import com.evsanor.dravino.android.iap.IapProduct
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedList
import java.util.Locale

open class GetIssuesResponse : Parcelable {

    /**
     * Keys read here are cid, date, issue-title, issue-id, product-id and price.
     */
    @JvmField val metadata: HashMap<String, String>
    /**
     * Starts as an empty list, which the constructor keeps when it is passed null.
     */
    @JvmField var iapProducts: MutableList<IapProduct> = LinkedList()
    var bundleProducts: List<BundleProduct>? = null
    var service : Service? = null
    var isEnabled: Boolean
    /**
     * Set only in the constructor, unlike the other two flags.
     */
    val isAvailable: Boolean
    var isSelected: Boolean
    @JvmField var sourceName: String? = null

    /**
     * The given map and lists are stored themselves, not copied.
     */
    constructor (
        metadata: HashMap<String, String>,
        iapProducts: MutableList<IapProduct>?,
        bundleProducts: List<BundleProduct>?,
        service: Service?,
        isEnabled: Boolean,
        isAvailable: Boolean,
        isSelected: Boolean,
        sourceName: String?
    ) {
        this.metadata = metadata
        if (iapProducts != null) {
            this.iapProducts = iapProducts
        }
        this.bundleProducts = bundleProducts
        this.service = service
        this.isEnabled = isEnabled
        this.isAvailable = isAvailable
        this.isSelected = isSelected
        this.sourceName = sourceName
    }

    /**
     * This constructor leaves the issue unselected, with no source name.
     */
    constructor(
        metadata: HashMap<String, String>,
        srcProducts: MutableList<IapProduct>?,
        bundleProducts: List<BundleProduct>?,
        service: Service?,
        isEnabled: Boolean,
        isAvailable: Boolean
    ) : this(metadata, srcProducts, bundleProducts, service, isEnabled, isAvailable, false, null)

    /**
     * Builds an empty issue that is disabled but available, bound to the service MultiHandler
     * reports as current.
     */
    constructor() : this(HashMap(), ArrayList(), ArrayList(), MultiHandler.currentService(), false, true, false, null)

    /**
     * Collects one sku per in-app product in list order. An empty product list gives an empty
     * result.
     */
    fun getProductIds(): ArrayList<String?> {

        return ArrayList<String?>(iapProducts?.size ?: 0).apply {
            for (i in 0 until (iapProducts?.size ?: 0)) {
                add(iapProducts!![i].sku)
            }
        }
    }

    fun getCid(): String? {
        return metadata["cid"]
    }

    /** [getCid] as a property (Kotlin callers read `cid`). */
    val cid: String?
        @JvmName("cidValue") get() = getCid()

    /**
     * Parsed again on every read as year-month-day in the device time zone. A value that does not
     * parse is logged, then rethrown as a RuntimeException, so callers get an exception rather
     * than null.
     */
    val date: Date
        get() = try {
            SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(metadata["date"])
        } catch (e: ParseException) {
            Logger.error(e, "No valid issue data")
            throw RuntimeException(e)
        }

    val issueTitle: String?
        get() = metadata["issue-title"]

    /** The issue's id as the server names it ("issue-id"), null when the answer has none. */
    val issueId: String?
        get() = metadata["issue-id"]

    /** The product the issue is sold as ("product-id"), null when the answer has none. */
    val productId: String?
        get() = metadata["product-id"]

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The value is parsed as a Float and then widened, so "4.99" comes back as 4.989999771118164.
     * A missing key or a non-numeric value is logged and gives 0.0.
     */
    fun getPrice(): Double {
        return try {
            (metadata["price"]!!.toFloat()).toDouble();
        } catch (err: Exception) {
            Logger.log(err);
            0.0
        }
    }

    fun applyProductDetails(details: Map<String, ProductDetails>) {

        // An explicit iterator is used so that it.remove can drop products in the middle of the
        // loop.
        iapProducts?.iterator()?.let {
            while (it.hasNext()) {

                val product = it.next()
                val productDetails = details[product.sku]

                if (productDetails != null) {
                    product.productDetails = productDetails
                    val offers = productDetails.subscriptionOfferDetails
                    // A product counts as a subscription only when its offer list is non-null and
                    // non-empty.
                    val isGoogleSubscription = offers?.isNotEmpty() ?: false
                    product.isGoogleSubscription = isGoogleSubscription
                    val productName = productDetails.name

                    if (isGoogleSubscription) {

                        // This takes the first offer and its last pricing phase. For an offer with
                        // a free trial followed by a recurring phase, the recurring price is used.
                        val pricingPhases = offers?.getOrNull(0)?.pricingPhases?.pricingPhaseList
                        val pricingPhase = pricingPhases?.lastOrNull()

                        product.productPrice = pricingPhase?.formattedPrice
                        product.name = productName
                        // The price is converted from micros to currency units, so 4990000 becomes
                        // 4.99. When there is no phase, the price is 0.0 and the currency is
                        // empty.
                        product.priceRaw = (pricingPhase?.priceAmountMicros ?: 0L) / 1000000.0
                        product.currency = pricingPhase?.priceCurrencyCode ?: ""

                    } else {

                        // A product with no subscription offers is read as a one-time purchase,
                        // with its offer details taken as non-null.
                        val oneTimeOffer = productDetails.oneTimePurchaseOfferDetails!!
                        product.productPrice = oneTimeOffer.formattedPrice
                        product.name = productName
                        product.priceRaw = oneTimeOffer.priceAmountMicros / 1000000.0
                        product.currency = oneTimeOffer.priceCurrencyCode
                    }

                } else {
                    // A product whose sku has no details is removed, so after this call the list
                    // holds only products that have details.
                    it.remove()
                }
            }
        }
    }

    /**
     * Booleans are written as 1 or 0, and isSelected comes last, after sourceName.
     * createFromParcel reads them back in this exact order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeMap(metadata)
        parcel.writeTypedList(iapProducts)
        parcel.writeTypedList(bundleProducts)
        parcel.writeParcelable(service, flags)
        parcel.writeInt(if (isEnabled) 1 else 0);
        parcel.writeInt(if (isAvailable) 1 else 0);
        parcel.writeString(sourceName)
        parcel.writeInt(if (isSelected) 1 else 0);
    }

    /**
     * The companion is named CREATOR, so the Android Parcelable machinery finds it as the static
     * CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<GetIssuesResponse> {
        override fun createFromParcel(parcel: Parcel): GetIssuesResponse {

            val metadata = HashMap<String, String>()
            val iapProducts = ArrayList<IapProduct>()
            val bundleProducts = ArrayList<BundleProduct>()

            parcel.readMap(metadata, HashMap::class.java.classLoader);
            parcel.readTypedList<IapProduct>(iapProducts, IapProduct.CREATOR)
            parcel.readTypedList<BundleProduct>(bundleProducts, BundleProduct.CREATOR)
            val service = parcel.readParcelable<Service?>(Service::class.java.classLoader)
            // Only the value 1 reads as true, matching the 1/0 written by writeToParcel.
            val isEnabled = parcel.readInt() == 1
            val isAvailable = parcel.readInt() == 1
            val sourceName = parcel.readString()
            val isSelected = parcel.readInt() == 1
            // The rebuilt issue always gets non-null product lists, even when they are empty.
            return GetIssuesResponse(
                metadata, iapProducts, bundleProducts, service, isEnabled, isAvailable, isSelected, sourceName
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<GetIssuesResponse?> {
            return arrayOfNulls(size)
        }
    }
}
