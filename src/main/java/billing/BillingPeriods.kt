package billing

import org.joda.time.Period

/**
 * Play billing periods (ISO 8601, e.g. "P7D", "P1W", "P1M", "P1Y").
 */
object BillingPeriods {

    /** The length of [billingPeriod] in days, a month counted as 30 days and a year as 365. */
    @JvmStatic
    fun toDays(billingPeriod: String): Int {
        val period = Period.parse(billingPeriod)
        return period.years * 365 + period.months * 30 + period.weeks * 7 + period.days
    }
}
