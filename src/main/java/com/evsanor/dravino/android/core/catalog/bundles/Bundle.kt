/*
 * Models one purchasable bundle of newspaper or magazine issues and carries it between Android
 * components as a Parcelable. The feed fills the public fields. The bundle then reports which
 * newspapers it covers, where an entry titled "all" stands for every one. It also checks whether
 * an issue date falls inside the window that its expiration and period offsets give, and it
 * derives its period type, issues per year and parsed price. writeToParcel and CREATOR must keep
 * the same field order, and fields that are not written fall back to their defaults on the reading
 * side.
 */
package com.evsanor.dravino.android.core.catalog.bundles

import android.os.Parcel
import android.os.Parcelable
import app.catalog2.IdentifiedItem
import app.core.Period
import com.evsanor.dravino.android.iap.IapProduct
import java.util.Calendar
import java.util.Date
import app.util.DateFormats

class Bundle : IdentifiedItem(), Parcelable {
    /**
     * Parcels store this enum by ordinal, so reordering or inserting constants changes how
     * existing parcels are read.
     */
    enum class AccessType {
        Undefined, PrepaidIssueDates, PrepaidIssues, PrepaidIssueDateList
    }

    enum class BundleType(val value: Int) {
        All(0), Newspaper(1), Magazine(2), Undefined(-1);

        companion object
    }

    var bundleId: Long = 0
    var bundleNumber = "0"
    var title: String? = null
    var accessType = AccessType.Undefined
    var expiration: String? = null
    var period: String? = null
    var issueCount: Int? = null
    var description: String? = null
    var periodUnit: String? = null
    var hidden = false
    var featured = false
    var trial = false
    var purchased = false
    var expiryDate: Date? = null
    var bundleType: BundleType? = null
    var sortOrder: Int = 0
    var imageUrl: String? = null
    var productCode: String? = null
    var sourceId: String? = null
    var priceText: String? = null
    var label: String? = null
    /**
     * A value of -1 marks a price not yet parsed from priceText, and getPrice replaces it on the
     * first call.
     */
    private var price: Float? = -1.0f

    var active: Boolean? = null
    var autoRenew = false

    /** The issue-date window the bundle is valid for (the bounds [isValidOn] checks); a null bound is open. */
    class ValidationSettings(val fromDate: Date?, val toDate: Date?)

    /**
     * Read from [expiration] (issue-date-from) and [period] (issue-date-to) once, on first use, so that
     * sorting compares fixed dates; null when the feed sent neither.
     */
    val validationSettings: ValidationSettings? by lazy {
        val fromDate = offsetDateOf(expiration)
        val toDate = offsetDateOf(period)
        if (fromDate == null && toDate == null) null else ValidationSettings(fromDate, toDate)
    }

    /** The store's own reference of the bundle (its app-store product id); bundles of one reference are offers of one product. */
    fun thirdPartyReference(): String? = productCode

    var quantity = 0

    var iapProduct: IapProduct? = null

    /**
     * Evaluated on the first access to its value, it captures the iapProduct sku at that moment.
     * Setting iapProduct afterwards does not change it, and a captured null stays null.
     */
    val lazyProductId = lazy {
        iapProduct?.sku
    }

    val items = ArrayList<Any>()

    /** The catalog titles found for the bundle's newspapers (what the bundle filter task adds to [items]). */
    val products: List<Any>
        get() = items

    val categoryIds = ArrayList<String>()

    /**
     * Newspapers this bundle holds
     */
    val newspapers = ArrayList<NewspaperBundleInfo>()

    /**
     * Builds a fresh list on each read, in newspapers order, leaving out the "all" marker entry;
     * for example, titles [a, all, b] give [a, b].
     */
    val newspaperCodes: ArrayList<String>
        get() {
            val result = ArrayList<String>()
            for (paper in newspapers) {
                if (paper.title == "all") {
                    continue
                }
                result.add(paper.title)
            }
            return result
        }

    var loaded = false

    var allIncluded = false

    val isAllNewspapers: Boolean
        get() = allIncluded || newspapers.any { it.title == "all" }

    /**
     * An "all" entry matches whatever ids are asked for; otherwise the result is true when any
     * newspaper title equals one of cid. With no cid and no "all" entry, the result is false.
     */
    fun containsAny(vararg cid: String): Boolean {
        if (newspapers.any { it.title == "all" }) {
            return true
        }
        for (paper in newspapers) {
            if (paper.title in cid) {
                return true
            }
        }
        return false
    }

    /**
     * The window is relative to now: expiration gives the earliest allowed date and period the
     * latest. For example, expiration "-3m" with period "1m" accepts dates from three months ago
     * up to one month ahead. A null date passes, and a missing or unmatched text, or a unit other
     * than m, h, d or y, leaves that bound unchecked.
     */
    fun isValidOn(date: Date?): Boolean {
        if (date == null) {
            return true
        }

        // The pattern is not anchored, so find takes the first signed digit run and the word
        // characters after it: "12m" gives 12 and "m", while "3mo" gives unit "mo", which
        // offsetDate rejects. A digit run too large for Int makes toInt throw
        // NumberFormatException.
        val regexp = "(-?\\d+)(\\w+)".toRegex()
        expiration?.let {
            val m = regexp.find(it)
            if (m != null) {
                val offset = m.groupValues[1]
                val offsetUnit = m.groupValues[2]
                val expiryDate = offsetDate(offset.toInt(), offsetUnit)
                if (expiryDate != null && expiryDate > date) {
                    return false
                }
            }
        }

        period?.let {
            val m = regexp.find(it)
            if (m != null) {
                val offset = m.groupValues[1]
                val offsetUnit = m.groupValues[2]
                val startDate = offsetDate(offset.toInt(), offsetUnit)
                if (startDate != null && startDate < date) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Only the exact texts listed are mapped; any other value, including null, falls to
     * Period.Months.
     */
    fun getPeriodType() = when (period) {
        "1m" -> Period.Monthly
        "7d" -> Period.Weekly
        "14d" -> Period.BiWeekly
        "3m" -> Period.Quarterly
        "6m" -> Period.HalfYearly
        "12m" -> Period.Yearly
        "24m" -> Period.BiYearly
        else -> Period.Months
    }

    /**
     * Weekly, BiWeekly and Months periods use issueCount instead, or 1 when it is null; for
     * example, period "7d" with issueCount 52 gives 52.
     */
    fun getIssuesPerYear(): Int {
        return when (getPeriodType()) {
            Period.Monthly -> 1
            Period.Quarterly -> 3
            Period.HalfYearly -> 6
            Period.Yearly -> 12
            Period.BiYearly -> 24
            else -> {
                issueCount ?: 1
            }
        }
    }


    /**
     * Parses priceText once and caches the result in price, and a thrown exception caches 0. Once
     * price holds anything other than -1, including null, it is not parsed again, and null reads
     * as 0.
     */
    fun getPrice(): Float {
        try {
            if (price == -1f) {
                price = DateFormats.parsePrice(priceText)
            }
        } catch (ignored: Exception) {
            price = 0f
        }
        return price ?: 0f
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match the read order in createFromParcel exactly. Period is written as is,
     * after issueCount and periodUnit.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(bundleId)
        parcel.writeString(bundleNumber)
        parcel.writeString(description)
        parcel.writeInt(accessType.ordinal)
        parcel.writeString(title)
        parcel.writeString(expiration)
        // writeValue keeps a null issueCount apart from 0.
        parcel.writeValue(issueCount)
        parcel.writeString(periodUnit)
        parcel.writeString(period)
        parcel.writeByte(if (hidden) 1.toByte() else 0.toByte())
        parcel.writeByte(if (featured) 1.toByte() else 0.toByte())
        parcel.writeByte(if (trial) 1.toByte() else 0.toByte())
        parcel.writeByte(if (purchased) 1.toByte() else 0.toByte())
        parcel.writeInt(sortOrder)
        parcel.writeString(imageUrl)
        parcel.writeString(productCode)
        parcel.writeValue(active)
        parcel.writeByte(if (autoRenew) 1.toByte() else 0.toByte())
        parcel.writeInt(quantity)
        // A value of -1 stands for no expiry date, and the reader turns -1 back into null.
        parcel.writeLong(expiryDate?.time ?: -1L)
        parcel.writeString(priceText)
        parcel.writeString(sourceId)

        // bundleType, label, loaded, allIncluded, iapProduct and items are not written, so a
        // bundle read back has their defaults. price is rebuilt from priceText, and
        // validationSettings is recomputed on first use.
        parcel.writeStringList(categoryIds)
        parcel.writeTypedList(newspapers)

    }

    companion object {
        @Suppress("unused") // UsedBy Parcelable
        @JvmField
        val CREATOR: Parcelable.Creator<Bundle> = object : Parcelable.Creator<Bundle> {
            override fun createFromParcel(parcel: Parcel): Bundle {

                return Bundle().apply {
                    bundleId = parcel.readLong()
                    bundleNumber = parcel.readString() ?: "0"
                    description = parcel.readString()
                    // Indexes by the written ordinal, so both sides need the same AccessType
                    // order, and an ordinal outside the range throws.
                    accessType = AccessType.values()[parcel.readInt()]
                    title = parcel.readString()
                    expiration = parcel.readString()
                    // as? turns a null or non-Int value into null rather than throwing.
                    issueCount = parcel.readValue(Int::class.java.classLoader) as? Int
                    periodUnit = parcel.readString()
                    period = parcel.readString()
                    hidden = parcel.readByte() != 0.toByte()
                    featured = parcel.readByte() != 0.toByte()
                    trial = parcel.readByte() != 0.toByte()
                    purchased = parcel.readByte() != 0.toByte()
                    sortOrder = parcel.readInt()
                    imageUrl = parcel.readString()
                    productCode = parcel.readString()
                    active = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
                    autoRenew = parcel.readByte() != 0.toByte()
                    quantity = parcel.readInt()
                    val nExpiryDate = parcel.readLong()

                    expiryDate = if (nExpiryDate != -1L) Date(nExpiryDate) else null
                    priceText = parcel.readString()
                    sourceId = parcel.readString()

                    // Fills the lists that the new instance already owns, since these val fields
                    // cannot be reassigned.
                    parcel.readStringList(categoryIds)
                    parcel.readTypedList(newspapers, NewspaperBundleInfo.CREATOR)
                }
            }

            override fun newArray(size: Int): Array<Bundle?> {
                return arrayOfNulls(size)
            }
        }


        /** The date a count-and-unit text such as "-3m" gives (as [isValidOn] reads it); null when there is none. */
        private fun offsetDateOf(text: String?): Date? {
            // Uses the same pattern as isValidOn; for example, "-3m" gives the date three months
            // before now, and "5x" gives null.
            val m = text?.let { "(-?\\d+)(\\w+)".toRegex().find(it) } ?: return null
            return offsetDate(m.groupValues[1].toInt(), m.groupValues[2])
        }

        /**
         * Adds offset units of the named field to the current time, with "h" adding hours through
         * Calendar.HOUR. Any other unit returns null before the offset is applied.
         */
        private fun offsetDate(offset: Int, dateComponent: String): Date? {
            val cal = Calendar.getInstance()
            val calField = when (dateComponent) {
                "m" -> Calendar.MONTH
                "h" -> Calendar.HOUR
                "d" -> Calendar.DAY_OF_YEAR
                "y" -> Calendar.YEAR
                else -> {
                    return null
                }
            }
            cal.time = Date()
            // Calendar.add rolls over into larger fields, so adding -3 months in February lands in
            // November of the previous year.
            cal.add(calField, offset)
            return cal.time
        }
    }
}
