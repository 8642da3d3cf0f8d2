/*
 * Formats an offer's text from a subscription, using its promo campaign's duration in place of the
 * offer's own. Trial eligibility is true exactly when a campaign exists.
 */
package purchase2

import com.evsanor.dravino.android.registration.Subscription
import formatting.format

/**
 * Offer backed by a [Subscription], taking its promo campaign into account.
 *
 * @param subscription [Subscription] that holds the information.
 */
class SubscriptionOffer(
    id: String?,
    name: String?,
    price: String,
    priceAmount: Double,
    currency: String,
    term: MonthlyPeriod,
    durationDays: Int,
    val subscription: Subscription
) : ProductOffer(id, name, price, priceAmount, currency, term, durationDays) {

    private val trialEligible = subscription.promoCampaign != null

    /**
     * {price} is always filled. With a 14-day campaign, {duration} becomes 14 and {start_date}
     * becomes today plus 14 days, whatever durationDays holds.
     */
    override fun format2(template: String): String {
        val substitutions = linkedMapOf("{price}" to price)
        subscription.promoCampaign?.let {
            substitutions.apply {
                put("{duration}", "${it.durationDays}")
                put("{start_date}", ProductOffer.formatStartDate(it.durationDays))
            }
        } ?: substitutions.apply {
            put("{duration}", "$durationDays")
            put("{start_date}", ProductOffer.formatStartDate(durationDays))
        }
        return format(template, substitutions)
    }

    override fun isTrialEligible(): Boolean = trialEligible
}
