/*
 * The publishing periods a title's schedule can have, with toString(context) turning each into its
 * localized label from the app's string resources.
 */
package app.core

import android.content.Context
import ch.laregione.app.R

enum class Period {
    Daily,
    Weekly,
    BiWeekly,
    Monthly,
    BiMonthly,
    Quarterly,
    HalfYearly,
    Yearly,
    BiYearly,
    Irregular,
    OneOff,
    Months;


    /**
     * Returns the label for this period, looked up through the current context's resources; the
     * when must cover every constant, so adding a constant without a branch will not compile.
     */
    fun toString(context: Context): String {
        return context.getString(
            when (this) {
                Daily -> R.string.period_daily
                Weekly -> R.string.period_weekly
                BiWeekly -> R.string.period_biweekly
                Monthly -> R.string.period_monthly
                BiMonthly -> R.string.period_bimonthly
                Quarterly -> R.string.period_quarterly
                HalfYearly -> R.string.period_half_quarterly
                Yearly -> R.string.period_yearly
                BiYearly -> R.string.period_biyearly
                // Months and OneOff both use the "once" text.
                Months, OneOff -> R.string.period_once
                Irregular -> R.string.period_irregular
            }
        )
    }

    companion object
}
