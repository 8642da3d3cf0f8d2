package app.storage2

import logging.Logger
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * Formats this value according to the given [currency] and [locale]
 * @param currency - ISO 4217 currency code (USD, EUR, RUB...)
 * @return the formatted string, or null if the currency code is invalid
 */
fun Double.formatCurrency(currency: String, locale: Locale): String? {
    return try {
        val format: NumberFormat = NumberFormat.getCurrencyInstance(locale)
        // An unknown ISO code makes Currency.getInstance throw, which is caught below so the
        // function returns null.
        format.currency = Currency.getInstance(currency)
        format.format(this)
    } catch (e: Exception) {
       Logger.logger.tag("PriceUtils")
       Logger.logger.log("Currency code is wrong ($currency)")
        null
    }
}
fun Double.formatCurrencyDefault(currency: String): String? {
    // Output depends on the device locale, so the same amount can render differently across
    // devices.
    return formatCurrency(currency, Locale.getDefault())
}
