/*
 * Turns the subscription details of a Play Billing product into a Pricing with display strings. It
 * reads the first subscription offer and takes its last pricing phase as the regular price. From
 * that phase's ISO-8601 billing period it builds a localized per-period price text. A phase
 * costing zero or less, if present, marks a free trial, and the trial's length feeds the title and
 * button label.
 */
package purchase

import android.content.Context
import androidx.work.w_2
import billing.BillingPeriods
import ch.laregione.app.R
import com.android.billingclient.api.ProductDetails
import org.joda.time.Period
import pricing.Pricing

class BillingPriceMapper(private val context: Context) : w_2<ProductDetails, Pricing>() {

    override fun o(from: ProductDetails): Pricing {

        // Earlier phases of the offer, such as a trial, are skipped here; only the last phase
        // gives the recurring price.
        val pricingPhase =
            from.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList
                ?.lastOrNull()
        var billingPeriod: String? = pricingPhase?.billingPeriod
        var formattedPrice: String? = pricingPhase?.formattedPrice

        // Without both values no period text is built, and the raw values pass straight through to
        // Pricing.
        if (formattedPrice != null && billingPeriod != null) {
            // Period.parse reads ISO-8601 strings, so "P1Y" gives years 1 and "P3M" gives months
            // 3; a malformed string throws.
            val period = Period.parse(billingPeriod)

            val years = period.years
            val months = period.months
            val weeks = period.weeks

            // Years win over months and months over weeks, so "P1Y2M" yields only the per-year
            // text; a days-only period such as "P7D" matches no branch and gives null.
            billingPeriod = when {
                years == 1 -> context.getString(R.string.bundle_price_per_year, formattedPrice)
                years > 1 -> context.resources.getQuantityString(
                    R.plurals.year_formatted,
                    years,
                    formattedPrice,
                    years
                )
                months == 1 -> context.getString(R.string.bundle_price_per_month, formattedPrice)
                months > 1 -> context.resources.getQuantityString(
                    R.plurals.month_formatted,
                    months,
                    formattedPrice,
                    months
                )
                weeks == 1 -> context.getString(R.string.bundle_price_per_week, formattedPrice)
                weeks > 1 -> context.resources.getQuantityString(
                    R.plurals.week_formatted,
                    weeks,
                    formattedPrice,
                    weeks
                )
                else -> null
            }
            // From here the price string holds the per-period text, or null when no branch
            // matched.
            formattedPrice = billingPeriod
        }

        // The first phase costing zero or less marks a free trial; BillingPeriods.toDays converts
        // its period to days for the title.
        val trialPeriod =
            from.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull { it.priceAmountMicros <= 0 }?.billingPeriod
        val isFreeTrial = trialPeriod != null
        val billingTitle = if (trialPeriod != null) {
            context.getString(R.string.bundle_pricing_free_trial, BillingPeriods.toDays(trialPeriod), formattedPrice)
        } else {
            context.getString(R.string.bundle_pricing_buy, formattedPrice)
        }

        // Trial products show the try-for-free text on the button instead of the price.
        val label =
            if (isFreeTrial) context.getString(R.string.try_for_free) else formattedPrice

        return Pricing(
            title = from.title,
            description = from.description,
            isFreeTrial = isFreeTrial,
            productOfferToken = from.subscriptionOfferDetails?.firstOrNull()?.offerToken,
            productId = from.productId,
            billingTitle = billingTitle,
            distinctiveTerm = formattedPrice,
            buttonLabel = label
        )
    }
}
