/*
 * Turns one bundle start element's attributes into a Bundle, working through holders the caller
 * shares: an IntRef counter numbers bundles, an ObjectRef keeps the latest one, and an ArrayList
 * collects those kept. Listeners given the same ObjectRef, such as NewspaperBundleInfoParser,
 * attach their data to whichever bundle it holds at that moment.
 */
package app.api

import android.sax.StartElementListener
import logging.Logger
import app.util.DateFormats
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.bundles.Bundle
import java.text.ParseException
import java.util.Date
import kotlin.jvm.internal.Ref
import org.xml.sax.Attributes

class BundleParser2(private val bundle: Ref.ObjectRef<Bundle?>, private val service: Service, private val order: Ref.IntRef, private val bundles: ArrayList<Bundle>) : StartElementListener {

    override fun start(attributes: Attributes?) {

        // A null attribute set leaves the counter, the holder and the list untouched.
        if (attributes == null) {
            return
        }

        val bundleRoot = Bundle()

        bundleRoot.itemId = service.id
        bundleRoot.bundleNumber = attributes.getValue("product-id")
        bundleRoot.description = attributes.getValue("app-product-id")
        bundleRoot.title = attributes.getValue("product-name")

        // An absent or unknown product-type name makes valueOf throw; the error is logged and the
        // access type becomes Undefined.
        try {
            val product = attributes.getValue("product-type")
            bundleRoot.accessType = Bundle.AccessType.valueOf(product)
        } catch (error: Exception) {
            Logger.reportError(error)
            bundleRoot.accessType = Bundle.AccessType.Undefined
        }

        // Picks the BundleType whose value equals the parsed number; a missing or non-numeric
        // attribute, or a number with no match, gives Undefined without logging.
        try {
            val content = attributes.getValue("content-type").toInt()
            bundleRoot.bundleType = Bundle.BundleType.values().first { it.value == content }
        } catch (exception: java.lang.Exception) {
            bundleRoot.bundleType = Bundle.BundleType.Undefined
        }

        val expiration = attributes.getValue("issue-date-from")
        val expirationType = attributes.getValue("issue-date-from-type")
        // Joins amount and unit text, so "1" and "M" give "1M"; period below is built the same
        // way.
        bundleRoot.expiration = expiration + expirationType

        val period = attributes.getValue("issue-date-to")
        val periodType = attributes.getValue("issue-date-to-type")
        bundleRoot.period = period + periodType
        bundleRoot.issueCount = attributes.getValue("issue-date-to").toInt()
        bundleRoot.periodUnit = attributes.getValue("issue-date-to-type")

        bundleRoot.hidden = DateFormats.parseFlag(attributes.getValue("is-flexible"))
        bundleRoot.featured = DateFormats.parseFlag(attributes.getValue("is-renewable"))
        bundleRoot.trial = DateFormats.parseFlag(attributes.getValue("is-renewable-in-appstore"))
        bundleRoot.purchased = DateFormats.parseFlag(attributes.getValue("is-subscription"))

        // A missing start date and an unparsable one both fall back to the current time.
        val value = attributes.getValue("bundle-start-date")
        val date = try {
            if (value == null) Date() else DateFormats.dateFormat.parse(value)
        } catch (e: ParseException) {
            Date()
        }

        bundleRoot.expiryDate = date
        bundleRoot.sortOrder = DateFormats.parseIntOrDefault(10, 0, attributes.getValue("issues-limit"))
        bundleRoot.imageUrl = attributes.getValue("prepaid-issues-expired-after")
        bundleRoot.productCode = attributes.getValue("itunes-product-id")
        bundleRoot.sourceId = attributes.getValue("currency")
        bundleRoot.priceText = attributes.getValue("bundle-price")
        bundleRoot.quantity = DateFormats.parseIntOrDefault(10, 0, attributes.getValue("status"))
        bundleRoot.allIncluded = DateFormats.parseFlag(attributes.getValue("is-unlimited"))

        // The counter value before the increment becomes the id: with the counter at 3 the bundle
        // gets id 3 and the counter moves to 4, whether or not the bundle is kept.
        bundleRoot.bundleId = order.element.toLong()

        order.element += 1

        // only bundles with status 1 are collected
        if (bundleRoot.quantity == 1) {
            bundles.add(bundleRoot)
        }

        // Set even for bundles left out of the list, so nested elements still find their parent.
        bundle.element = bundleRoot
    }
}
