/*
 * True when the map holds at least one entry, and false for an empty map.
 */
package app.billing

object SkuInfoNonEmptyPredicate : (Map<*, *>) -> Boolean {
    override fun invoke(skuInfo: Map<*, *>): Boolean {
        return skuInfo.isNotEmpty()
    }
}
