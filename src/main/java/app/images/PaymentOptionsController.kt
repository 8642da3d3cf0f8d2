/*
 * Turns bundles into purchase-button text and click handlers for the payment options list.
 * bindButton wires one button to onSubscribeBundle, while bindButtons sorts bundles by period and
 * wires each rebuilt button to onBundleSelected. Both send taps through the mutable listener,
 * which is read at tap time. The adapter also calls the companion's label and savings formatters
 * directly.
 */
package app.images

import android.content.Context
import android.view.View
import app.core.Period
import app.onboarding.ImageLoader
import app.storage2.formatCurrency
import app.storage2.formatCurrencyDefault
import ch.laregione.app.R
import com.google.android.material.button.MaterialButton
import com.evsanor.dravino.android.core.catalog.bundles.Bundle
import com.evsanor.dravino.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.dravino.android.iap.IapProduct
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * currencyCode can change after construction; the adapter reads it on each bundle bind and uses an
 * empty string when it is null.
 */
class PaymentOptionsController(var currencyCode: String?) {

    interface PaymentOptionsListener : ImageLoader.Listener {
        fun onSubscribeBundle(info: NewspaperBundleInfo, bundle: Bundle)
        fun onBundleSelected(bundle: Bundle)
        fun onPurchaseProduct(it: IapProduct)
        fun onRestoreClick()
    }

    /**
     * While this is null, button taps are ignored.
     */
    var listener: PaymentOptionsListener? = null

    val dateFormat = SimpleDateFormat("EEE, MMM d, yyyy", Locale.getDefault())
    val formatter = ImageLoader()

    private class PeriodComparator : Comparator<Bundle> {
        override fun compare(o1: Bundle?, o2: Bundle?): Int {
            // Sorts by descending Period ordinal, because o2 is compared against o1; for example,
            // ordinal 5 comes before ordinal 2.
            return compareValues(o2!!.getPeriodType().ordinal, o1!!.getPeriodType().ordinal)
        }
    }

    fun bindButton(
        button: MaterialButton,
        bundle: Bundle,
        info: NewspaperBundleInfo,
        hasSavings: Boolean,
        savings: String
    ) {
        // The price is the product's formatted price, or else sourceId followed by info.rating to
        // two places (sourceId "AB" with rating 12.5 gives "AB12.50"). Only with hasSavings is it
        // wrapped in a period label with savings.
        val buttonText = button.getContext().run {
            if (hasSavings)
                formatPriceLabel(
                    this,
                    bundle,
                    bundle.iapProduct?.let {
                        it.priceRaw.formatCurrencyDefault(it.currency)
                    } ?: "%s%.2f".format(Locale.getDefault(), bundle.sourceId ?: "", info.rating),
                    savings
                )
            else
                bundle.iapProduct?.let {
                    it.priceRaw.formatCurrencyDefault(it.currency)
                } ?: "%s%.2f".format(Locale.getDefault(), bundle.sourceId ?: "", info.rating)
        }

        button.setVisibility(View.VISIBLE)
        button.setText(buttonText)

        button.setOnClickListener(BundleClickListener(this, info, bundle))
    }

    fun bindButtons(
        bundles: List<Bundle>,
        rates: List<Pair<Int, Float>>,
        baseRate: Pair<Int, Float>,
        holder: PaymentOptionsAdapter.BundleViewHolder,
        context: Context
    ) {
        // Buttons are rebuilt first, so childCount equals bundles.size. Rates are indexed by
        // sorted position, so they must follow period order and be at least as long.
        holder.setButtonCount(bundles.size)
        val bundlesSorted = bundles.sortedWith(PeriodComparator())
        val container = holder.purchaseButtonsContainer

        for (index in 0 until container.getChildCount()) {
            val bundle = bundlesSorted[index]
            val rate = rates[index]
            val currency = bundle.iapProduct?.let {
                it.currency
            } ?: bundle.sourceId ?: ""

            val savings = formatSavings(
                context,
                rate,
                baseRate,
                currency
            )

            val button = container.getChildAt(index) as MaterialButton
            button.setVisibility(View.VISIBLE)

            val buttonText = with(button.getContext()) {
                // The price falls back from the product price to label, then to sourceId plus
                // getPrice; the period label is always applied.
                val text = bundle.run {
                    iapProduct?.let { p -> p.priceRaw.formatCurrencyDefault(p.currency) }
                        ?: label ?: "%s%.2f".format(Locale.getDefault(), sourceId ?: "", getPrice())
                }

                formatPriceLabel(
                    this,
                    bundle,
                    text,
                    savings
                )
            }

            button.text = buttonText

            // Taps report only the bundle, through onBundleSelected.
            button.setOnClickListener { listener?.onBundleSelected(bundle) }
        }
    }

    companion object {
        fun formatPriceLabel(
            context: Context,
            bundle: Bundle,
            currency: String,
            savings: String
        ): String {
            // Each period picks a template with a price placeholder, and any other period uses a
            // bare "%s". The Months template is first formatted with a literal "%s" and
            // issueCount, which leaves a placeholder for the price.
            val strRes: String = when (bundle.getPeriodType()) {
                Period.BiYearly -> context.getResources().getString(R.string.bundle_price_per_bi_year)
                Period.Yearly -> context.getResources().getString(R.string.bundle_price_per_year)
                Period.HalfYearly -> context.getResources().getString(R.string.bundle_price_per_half_year)
                Period.Quarterly -> context.getResources().getString(R.string.bundle_price_per_quarter)
                Period.Monthly -> context.getResources().getString(R.string.bundle_price_per_month)
                Period.BiWeekly -> context.getResources().getString(R.string.bundle_price_per_bi_week)
                Period.Weekly -> context.getResources().getString(R.string.bundle_price_per_week)
                Period.Months -> context.getResources().getString(R.string.bundle_price_per_amount_months)
                    .format("%s", bundle.issueCount)

                else -> "%s"
            }
            // The price is substituted using Locale.US; non-empty savings follow after a space.
            val priceWithCurrency = String.format(Locale.US, strRes, currency)
            val text = if (savings.isNotEmpty()) {
                "$priceWithCurrency $savings"
            } else priceWithCurrency
            return text
        }

        /**
         * Both pairs are (count, price). Savings appear only when rate's count beyond baseRate's,
         * priced at baseRate.second each, exceeds rate.second. The shown amount is rate.first ×
         * baseRate.second − rate.second. For example, rate (30, 20f) with baseRate (1, 1f) gives
         * 29 − 20 = 9 > 0, so it shows 10; rate (7, 8f) gives 6 − 8 < 0, so it returns an empty
         * string.
         */
        fun formatSavings(
            context: Context,
            rate: Pair<Int, Float>,
            baseRate: Pair<Int, Float>,
            currency: String
        ): String {
            val diff = rate.first - baseRate.first
            val perDay = baseRate.second
            val saved = diff * perDay - rate.second
            val lifetime = if (saved > 0) rate.first * perDay - rate.second else -1f
            return if (lifetime > 0) {
                context.getResources().getString(R.string.bundle_price_save)
                    .format(
                        Locale.US,
                        lifetime.toDouble().formatCurrency(currency, Locale.getDefault())
                    )
            } else ""
        }
    }
}
