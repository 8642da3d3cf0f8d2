/*
 * Models the rows of a payment-options list as a sealed family in which each row wraps a list of
 * items and an integer view type. Bundle-based rows turn their bundles into pairs of issues per
 * year and price on first read, then cache the cheapest pair. getKey gives each row a key, while
 * equals and hashCode look only at the class, the view type and the items.
 */
package app.bundles2

import com.evsanor.dravino.android.core.GetIssuesResponse
import com.evsanor.dravino.android.core.catalog.bundles.Bundle
import com.evsanor.dravino.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.dravino.android.iap.IapProduct
import com.evsanor.dravino.android.publications.model.HubItem

sealed class PaymentOptionsItem<T>(var items: List<T>, val viewType: Int) {

    abstract fun getKey(): Any

    companion object {
        /**
         * Keeps the input order and uses the in-app product's raw price when there is one,
         * otherwise the bundle's own price; an empty list gives an empty result.
         */
        fun toPairs(bundles: List<Bundle>): ArrayList<Pair<Int, Float>> {
            val pairs = arrayListOf<Pair<Int, Float>>()
            bundles.forEach { bundle ->
                pairs.add(
                    Pair(
                        bundle.getIssuesPerYear(),
                        bundle.iapProduct?.priceRaw?.toFloat() ?: bundle.getPrice().toFloat()
                    )
                )
            }
            return pairs
        }

        // Returns the entry with the lowest price.
        fun maxItem(map: List<Pair<Int, Float>>): Pair<Int, Float> = map
            .fold(Pair(0, Float.MAX_VALUE)) { acc, pair ->
                if (acc.second > pair.second) pair else acc
            }
    }

    constructor(item: T, viewType: Int) : this(listOf(item), viewType)

    class BundlePairItem(
        newspapers: ArrayList<HubItem.Newspaper>,
        bundlePairs: List<Pair<Bundle, NewspaperBundleInfo>>
    ) : PaymentOptionsItem<Pair<Bundle, NewspaperBundleInfo>>(bundlePairs, 2) {

        val newspapers: List<HubItem.Newspaper> = newspapers

        // Built once, on first read, from the constructor's pairs in BundleOrderComparator(0)
        // order; later changes to items do not rebuild it.
        val firstLazy by lazy {
            val pairs = arrayListOf<Pair<Int, Float>>()
            bundlePairs
                .sortedWith(BundleOrderComparator(0))
                .forEach {
                    pairs.add(
                        Pair(
                            it.first.getIssuesPerYear(),
                            (it.first.iapProduct?.priceRaw ?: it.second.rating.toFloat()).toFloat()
                        )
                    )
                }
            pairs
        }

        // Example: for (52, 9.99) then (12, 4.99), the fold starts at (0, Float.MAX_VALUE), takes
        // (52, 9.99), then (12, 4.99); an empty list leaves (0, Float.MAX_VALUE), and a tie keeps
        // the earlier pair.
        val secondLazy by lazy { maxItem(firstLazy) }

        // items must not be empty, or first() throws.
        override fun getKey() = items.first().first.bundleNumber
    }


    class SingleBundleItem(
        newspapers: ArrayList<HubItem.Newspaper>,
        bundles: List<Bundle>,
    ) : PaymentOptionsItem<Bundle>(bundles, 1) {

        val newspapers: List<HubItem.Newspaper> = newspapers

        /** The bundles of this group, the same list as items. */
        @JvmField val bundles: List<Bundle> = bundles

        /** The group's first bundle, which its ordering goes by. */
        val bundle: Bundle
            get() = items.first()

        val firstLazy by lazy { toPairs(bundles) }

        val secondLazy by lazy { maxItem(firstLazy) }

        override fun getKey() = (items.first() as Bundle).bundleNumber
    }

    class BundleItem(
        newspapers: ArrayList<HubItem.Newspaper>,
        bundles: List<Bundle>,
    ) : PaymentOptionsItem<Bundle>(bundles, 3) {

        val newspapers: List<HubItem.Newspaper> = newspapers

        val firstLazy by lazy { toPairs(bundles) }

        val secondLazy by lazy { maxItem(firstLazy) }

        override fun getKey() = items.first().bundleNumber
    }


    class NewspaperBundleInfoItem(
        info: NewspaperBundleInfo,
        val bundle: Bundle,
        val subscribed: Boolean
    ) : PaymentOptionsItem<NewspaperBundleInfo>(info, 4) {

        override fun getKey() = items.first().title
    }

    class StringKeyItem(item: String, viewType: Int) : PaymentOptionsItem<String>(item, viewType) {
        override fun getKey() = 5
    }

    class IntKeyItem(item: String, viewType: Int) : PaymentOptionsItem<String>(item, viewType) {
        override fun getKey() = 6
    }

    class IapProductItem(
        singleIapProduct: IapProduct,
        val issuesResponse: GetIssuesResponse?,
        val subscribed: Boolean
    ) : PaymentOptionsItem<IapProduct>(singleIapProduct, 7) {

        /**
         * A product without a sku gets an empty string, so all such products share one key.
         */
        override fun getKey() = items.first().sku ?: ""
    }

    /**
     * Fields outside the base class, such as newspapers, bundle or subscribed, take no part in the
     * comparison.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PaymentOptionsItem<*>

        if (viewType != other.viewType) return false
        if (items != other.items) return false

        return true
    }

    /**
     * Uses the same two fields as equals: viewType 3 with an items hash of 10 gives 31 * 3 + 10 =
     * 103.
     */
    override fun hashCode() = 31 * viewType + items.hashCode()
}
