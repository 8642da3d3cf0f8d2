/*
 * Handles a hub category click by building a new NewspaperFilter from the fields of the given
 * filter and reporting the category together with that new filter to the filter view's listener.
 */
package com.evsanor.dravino.android.publications.view

import app.publications4.HubCategoryPresenter
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import app.catalog2.Category

class PublicationsModeListener(private val filterView: PublicationsFilterView) :
    HubCategoryPresenter.CategoryListener {

    override fun onCategoryClick(category: Category, filter: NewspaperFilter) {
        // Arguments are positional, so they must stay in the order of NewspaperFilter's
        // constructor parameters. If that order changes, values of the same type would silently
        // move to other fields.
        val newspaperFilter = NewspaperFilter(
            filter.mode,
            filter.title,
            filter.sortOrder,
            filter.path,
            filter.maxCount,
            filter.type,
            filter.country,
            filter.region,
            filter.language,
            filter.category,
            filter.group,
            filter.groupData,
            filter.filterKeyword,
            filter.cid,
            filter.parentItem,
            filter.skipSupplements,
            filter.filterSupplements,
            filter.skipSupplementsSelection,
            filter.index,
            filter.expectedCount,
            filter.addSupplementCount,
            filter.titleCategory,
            filter.allowDisplayFilterPanel,
            filter.fillCountries,
            filter.skipCount,
            filter.cidList,
            filter.columns,
            filter.services,
            filter.featuredByHotSpotCidList,
            filter.category,
            filter.parentForEditions,
            filter.booksFilter
        )
        // The category is passed through unchanged, and nothing is reported while the filter view
        // has no listener.
        filterView.listener?.onCategorySelected(category, newspaperFilter)
    }

}
