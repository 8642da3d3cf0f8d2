package purchase2

import androidx.work.w_2
import com.evsanor.dravino.android.registration.Subscription
import formatting.toDoubleSafe
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Product and offer information.
 *
 * @param id product id.
 * @param name product name.
 * @param price price text as presented to the user.
 * @param priceAmount numeric part of the price.
 * @param currency currency part of the price.
 * @param term period that this product covers.
 * @param durationDays number of days for this product.
 */
abstract class ProductOffer(
    val id: String?,
    val name: String?,
    val price: String,
    val priceAmount: Double,
    val currency: String,
    val term: w_2<*, *>,
    val durationDays: Int
) {
    /**
     * Replaces placeholders such as "{price}" in the given template with this offer's information.
     */
    abstract fun format2(template: String): String

    /**
     * Whether this offer is eligible for a trial.
     */
    abstract fun isTrialEligible(): Boolean

    internal object Factory {

        fun create(subscription: Subscription): SubscriptionOffer {
            // Strips every run of non-digit, non-dot characters, so "$4.99/mo" yields "4.99";
            // stray dots elsewhere in the text stay and can make the number unparsable.
            val amountStr = subscription.price.replace(Regex("[^\\d.]+"), "")
            val priceAmount = amountStr.toDoubleSafe()
            val amount = subscription.price.replace(Regex("[^\\d.]+"), "")
            val numericAmount = amount.toDoubleSafe()
            // Removing the numeric substring leaves the surrounding symbols and words, e.g. "CHF
            // 12.00" gives "CHF".
            val currency = subscription.price.replace(amount, "").trim()
            // Without a promo campaign the offer falls back to a 7-day duration.
            val durationDays = subscription.promoCampaign?.durationDays ?: 7
            return SubscriptionOffer(
                id = subscription.productId,
                name = subscription.name,
                price = subscription.price,
                priceAmount = priceAmount,
                currency = if (numericAmount <= 0 || !subscription.price.contains(amount)) "" else currency,
                term = MonthlyPeriod.DEFAULT,
                durationDays = durationDays,
                subscription
            )
        }
    }

    companion object {

        /**
         * Returns today's date plus the given number of days, formatted as "d MMM yyyy".
         */
        fun formatStartDate(days: Int): String = run {
            // Uses the device's current time zone and calendar, so the start date follows local
            // midnight.
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DATE, days)
            SimpleDateFormat("d MMM yyyy", Locale.getDefault()).format(calendar.time)
        }
    }
}
