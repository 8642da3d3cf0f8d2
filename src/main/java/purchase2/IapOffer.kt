/*
 * Offer for an in-app store product whose trial eligibility is passed in as a value rather than
 * derived.
 */
package purchase2

import androidx.work.w_2
import com.evsanor.dravino.android.iap.IapProduct
import formatting.format

class IapOffer(
    id: String?,
    name: String?,
    price: String,
    priceAmount: Double,
    currency: String,
    term: w_2<*, *>,
    durationDays: Int,
    private val trialEligible: Boolean,
    private val product: IapProduct
) : ProductOffer(id, name, price, priceAmount, currency, term, durationDays) {

    /**
     * Fills {price}, {duration} and {start_date}. The start date is today plus durationDays, so 7
     * gives the date a week from today.
     */
    override fun format2(template: String): String {
        return format(
            template, linkedMapOf(
                "{price}" to price,
                "{duration}" to "$durationDays",
                "{start_date}" to formatStartDate(durationDays)
            )
        )
    }

    override fun isTrialEligible(): Boolean = trialEligible
}
