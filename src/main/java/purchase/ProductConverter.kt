/*
 * Maps purchasable products of several kinds to the analytics PurchaseItem. toPurchaseItem picks a
 * branch by runtime type and fills id, title, purchase type, price and currency from that kind's
 * fields. Any other type yields an empty single-copy item with zero price. ProductConverter
 * exposes the same mapping as an Rx function.
 */
package purchase

import app.analytics.ReadingEventListener.PurchaseItem
import app.analytics.ReadingEventListener.PurchaseType
import com.evsanor.dravino.android.core.GetIssuesResponse
import com.evsanor.dravino.android.core.purchase.BundleProduct
import com.evsanor.dravino.android.iap.IapProduct
import logging.Logger
import purchase2.ProductOffer

/**
 * Each branch returns from inside run; the positional last argument is true only for ProductOffer.
 */
fun <T> toPurchaseItem(product: T): PurchaseItem {
    return when (product) {
        is GetIssuesResponse -> product.run {
            return PurchaseItem(
                cid = getCid().orEmpty(),
                title = issueTitle.orEmpty(),
                purchaseType = PurchaseType.SingleCopy,
                price = getPrice(),
                currency = (try {
                    // A failing metadata lookup is logged and treated as an empty currency rather
                    // than aborting the mapping.
                    metadata["price-currency"]
                } catch (e: Exception) {
                    Logger.logError(e)
                    ""
                }).orEmpty(),
                priceOriginal = getPrice(),
                false
            )
        }
        is ProductOffer -> product.run {
            return PurchaseItem(
                cid = id.orEmpty(),
                title = name.orEmpty(),
                purchaseType = PurchaseType.Subscription,
                price = priceAmount.toDouble(),
                currency = currency,
                priceOriginal = priceAmount.toDouble(),
                true
            )
        }
        is BundleProduct -> product.run {
            // BundleProduct prices are parsed from the sku text: for "CHF 4.90", priceDigits gives
            // "4.90", the price becomes 4.9, and the currency is the sku with those digits removed
            // and trimmed, "CHF". The currency stays empty when the price is zero or less.
            return PurchaseItem(
                cid = productId.toString(),
                title = name.orEmpty(),
                purchaseType = if (free) PurchaseType.Subscription else PurchaseType.SingleCopy,
                price = parsePrice(sku.priceDigits()),
                currency = if (parsePrice(sku.priceDigits()) <= 0.0 || !sku.contains(sku.priceDigits())) "" else sku.replace(sku.priceDigits(), "").trim(),
                priceOriginal = parsePrice(sku.priceDigits()),
                false
            )
        }
        is IapProduct -> product.run {
            return PurchaseItem(
                cid = sku.orEmpty(),
                title = name.orEmpty(),
                purchaseType = if (isSubscription) PurchaseType.Subscription else PurchaseType.SingleCopy,
                price = priceRaw,
                currency = currency.orEmpty(),
                priceOriginal = priceRaw,
                false
            )
        }
        else -> return PurchaseItem("", "", PurchaseType.SingleCopy, 0.0, "", 0.0, false)
    }
}

// Keeps only the digits and dots of a formatted price
private fun String.priceDigits(): String = replace(Regex("[^\\d.]+"), "")

/**
 * An empty or non-numeric string, such as "" or "4.9.0", is logged and read as 0.0.
 */
private fun parsePrice(value: String): Double =
    try {
        value.toDouble()
    } catch (e: NumberFormatException) {
        Logger.logError(e)
        0.0
    }

/**
 * [toPurchaseItem] as an Rx mapper.
 */
class ProductConverter : io.reactivex.functions.Function<Any, PurchaseItem> {
    /**
     * Because the input is Any, values that are not products fall into the empty-item branch.
     */
    override fun apply(product: Any): PurchaseItem = toPurchaseItem(product)
}
