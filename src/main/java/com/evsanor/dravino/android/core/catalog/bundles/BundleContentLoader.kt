/*
 * Keeps only the bundles whose bundle numbers appear in the given id list, then fills each kept
 * bundle's items with up to 15 newspapers read from the app's newspaper DAO. Bundles flagged as
 * covering all newspapers get a top-by-rate newspaper or magazine filter, chosen by bundle type.
 * Other bundles query only their own newspaper codes. It can run as a plain Kotlin function or as
 * an RxJava map step, both going through invoke, and it changes the items lists of the returned
 * bundles in place.
 */
package com.evsanor.dravino.android.core.catalog.bundles

import app.DraviNoApp
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.CatalogFilters
import com.evsanor.dravino.android.core.catalog.NewspaperFilter

class BundleContentLoader(private val service: Service, private val bundleIds: List<String?>) : (List<Bundle>) -> List<Bundle>,
        io.reactivex.functions.Function<List<Bundle>, List<Bundle>> {

    /** As the rx map step of the bundle list (IssuesLoader). */
    override fun apply(bundles: List<Bundle>): List<Bundle> = invoke(bundles)

    override fun invoke(bundles: List<Bundle>): List<Bundle> {
        val result: MutableList<Bundle> = ArrayList()

        for (bundle in bundles) {
            // Kept bundles stay in input order, not bundleIds order; a bundle with a null number
            // is kept only if bundleIds holds null.
            if (bundleIds.contains(bundle.bundleNumber)) {
                result.add(bundle)
            }
        }

        for (bundle in result) {
            val startingNewspapers = bundle.isAllNewspapers
            val items = bundle.items

            if (startingNewspapers) {
                var filter: NewspaperFilter? = null
                when (bundle.bundleType) {
                    Bundle.BundleType.Newspaper -> filter = CatalogFilters.createTopNewspapersFilter(NewspaperFilter.SortOrder.Rate)
                    Bundle.BundleType.Magazine -> filter = CatalogFilters.createTopMagazinesFilter(NewspaperFilter.SortOrder.Rate)
                    else -> {
                    }
                }

                // Bundle types other than Newspaper and Magazine leave filter null and get no
                // items.
                if (filter != null) {
                    filter.setServices(service)
                    // This appends to the bundle's existing items list; sortNewspapersDefault runs
                    // before take, so the 15 kept are the first after that sort.
                    items.addAll(
                            CatalogFilters.sortNewspapersDefault(DraviNoApp.getExistingInstance().newspaperDao.getNewspapers(filter, null), null, 3)
                                    .take(15))
                }
            } else {
                // An empty code list skips the query and leaves the items as they were.
                if (bundle.newspaperCodes.isNotEmpty()) {
                    val filter = CatalogFilters.createAllFilter()
                    filter.sortOrder = NewspaperFilter.SortOrder.Rate
                    filter.setServices(service)
                    filter.cidList = bundle.newspaperCodes
                    items.addAll(CatalogFilters.sortNewspapersDefault(DraviNoApp.getExistingInstance().newspaperDao.getNewspapers(filter, null), null, 3).take(15))
                }
            }
        }

        return result
    }
}
