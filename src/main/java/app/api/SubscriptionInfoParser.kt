/*
 * Copies a subscription element's attributes onto a shared SubscriptionState, mostly into fields
 * whose names differ from the attributes, e.g. subscription-plan into accountId. Numeric and date
 * fields are parsed inside their own try blocks, so a bad value is logged and leaves that field as
 * it was while the rest still fill in.
 */
package app.api

import android.sax.StartElementListener
import android.text.TextUtils
import app.core.SubscriptionState
import logging.Logger
import java.text.SimpleDateFormat
import java.util.Locale
import org.xml.sax.Attributes

class SubscriptionInfoParser(private val info: SubscriptionState) : StartElementListener {

    override fun start(attributes: Attributes) {

        val planValue = attributes.getValue("subscription-plan")
        info.accountId = planValue

        val value = attributes.getValue("subscription-id")
        info.userName = value

        if (value != null) {
            // keeps the last four characters of the id's hash
            val substring = value.hashCode()
            info.trialPlan = substring.toString()
            val length = substring.toString().length
            info.trialPlan = info.trialPlan?.substring(length - 4)
        } else {
            info.trialPlan = "0000"
        }

        try {
            val status = attributes.getValue("subscription-status").toInt()
            info.accountType = status
        } catch (e: Exception) {
            Logger.logError(e)
        }
        // Both fields share one try, so a bad credit count also skips setting isPremium.
        try {
            info.trialDays = attributes.getValue("remaining-free-credits").toInt()
            info.isPremium = "1" == attributes.getValue("balance-in-issues")
        } catch (e: Exception) {
            Logger.logError(e)
        }
        info.isLoaded = "1" == attributes.getValue("trial")
        "1" == attributes.getValue("is-free")
        try {
            val expirationDate = attributes.getValue("expiration-date")

            // Empty or missing dates are skipped; others must match yyyy-MM-dd.
            if (!TextUtils.isEmpty(expirationDate)) {
                val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                info.expiryDate = formatter.parse(expirationDate)
            }
        } catch (throwable: Throwable) {
            Logger.logError(throwable)
        }
        try {
            // An empty family is only warned about, never rejected.
            if (TextUtils.isEmpty(attributes.getValue("subscription-family"))) {
                Logger.tag("SubscriptionService")
                Logger.warn("Empty subscription-family")
            }
        } catch (throwable: Throwable) {
            Logger.tag("SubscriptionService")
            Logger.logMessage(throwable, "Error reading subscription-family: ")
        }
        try {
            attributes.getValue("revenue-source")
        } catch (throwable: Throwable) {
            Logger.tag("SubscriptionService")
            Logger.logMessage(throwable, "Error reading revenue-source: ")
        }
        info.isCancelled = "1" == attributes.getValue("is-unlimited-account")
        info.planName = attributes.getValue("subscription-behaviour")
        // Unlike the other flags, this one compares against "true", not "1".
        info.isPending = "true" == attributes.getValue("expiration-date-hidden")
        info.defaultCountry = attributes.getValue("current-country")
        attributes.getValue("subscription-type")
        info.hasTrial = "1" == attributes.getValue("initialFreeTrial")
        info.userToken = attributes.getValue("premium-product-id")
    }
}
