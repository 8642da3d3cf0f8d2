/*
 * Returns the map's keys as a list, in the map's iteration order; an empty map gives an empty
 * list.
 */
package app.billing

object SkuInfoKeys : (Map<*, *>) -> List<*> {
    override fun invoke(skuInfo: Map<*, *>): List<*> {
        return skuInfo.keys.toList()
    }
}
