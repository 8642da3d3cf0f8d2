/*
 * Parses product start elements in one of two modes fixed by which public constructor is used. The
 * list-and-holder constructor reads a user's bundle products, appends each to the list and leaves
 * it in the holder, so publication elements that follow can attach to it through
 * BundlePublicationParser. The date-and-LinkedList constructor reads in-app products and keeps
 * only those valid at the given date.
 */
package app.api

import android.sax.StartElementListener
import app.bundles4.SubscriptionStatus
import logging.Logger
import app.util.DateFormats
import bundles.UserBundleProduct
import com.evsanor.dravino.android.core.purchase.BundleProduct
import com.evsanor.dravino.android.iap.IapProduct
import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedList
import java.util.Locale
import kotlin.jvm.internal.Ref
import org.xml.sax.Attributes

/**
 * current is typed Serializable so one field can carry either the Ref holder or the Date.
 */
class ProductListParser private constructor(private val kind: Int, private val results: MutableList<Any?>, private val current: Serializable) : StartElementListener {

    constructor(results: ArrayList<*>, current: Ref.ObjectRef<*>) : this(0, results as MutableList<Any?>, current)

    constructor(current: Date, results: LinkedList<IapProduct>) : this(1, results as MutableList<Any?>, current)

    override fun start(attributes: Attributes) {

        when (kind) {
            0 -> {
                val current = current as Ref.ObjectRef<UserBundleProduct?>
                // Missing or non-numeric ids, and a status name that is not a SubscriptionStatus
                // constant, throw out of start.
                val userProductId = attributes.getValue("user-product-id").toInt()
                val productId = attributes.getValue("product-id").toInt()
                val productName = attributes.getValue("product-name")
                // Flags count only for the exact text "1"; a missing attribute or "true" reads as
                // false.
                val isSubscription = "1" == attributes.getValue("is-subscription")
                val isConsumable = "1" == attributes.getValue("is-consumable")
                val isAutoRenewable = "1" == attributes.getValue("is-auto-renewable")
                val priceText = attributes.getValue("formatted-bundle-price")
                val num = DateFormats.parseIntOrDefault(10, 1, attributes.getValue("issue-date-to"))
                val unit = attributes.getValue("issue-date-to-type")

                val period = BundleProduct.Period(num, unit)
                val bundleProduct = BundleProduct(productId, productName, isSubscription, isConsumable, isAutoRenewable, priceText, period)
                val statusName = attributes.getValue("status-name")
                val status = SubscriptionStatus.valueOf(statusName)
                val bundle = UserBundleProduct(userProductId, bundleProduct, status)

                // renew-date is parsed only when present; a bad value is logged and renewDate is
                // left as the constructor made it.
                if (attributes.getIndex("renew-date") >= 0) {
                    try {
                        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                        bundle.renewDate = dateFormat.parse(attributes.getValue("renew-date"))
                    } catch (error: ParseException) {
                        Logger.reportError(error)
                    }
                }

                results.add(bundle)

                current.element = bundle
            }
            else -> {
                val productName = attributes.getValue("product-name")
                val sku = attributes.getValue("sku")
                val isSubscription = "1" == attributes.getValue("is-subscription")
                val nonConsumable = "1" == attributes.getValue("non-consumable")
                val renewable = "1" == attributes.getValue("is-renewable")
                val backIssues = attributes.getValue("back-issues")
                val internalBundleId = attributes.getValue("internal-bundle-id")
                val iapProduct = IapProduct(productName, sku, backIssues, internalBundleId, isSubscription, nonConsumable, renewable)
                val subscriptionStartDate = iapProduct.subscriptionStartDate

                // Kept when not a subscription, when there is no start date, or when the given
                // date is strictly after the start; a subscription starting on or after that date
                // is dropped.
                if (!isSubscription || subscriptionStartDate == null || (current as Date).after(subscriptionStartDate)) {
                    results.add(iapProduct)
                }
            }
        }
    }
}
