/*
 * Gives Java callers static entry points to the package's top-level catalog filter and sort
 * functions, and each method forwards its arguments to the function of the same name. Nothing is
 * stored, so the calls may come in any order. sortNewspapersDefault uses Rate when bit 1 is set or
 * sort is null, and always passes an empty hot spot list whatever the mask.
 */
package com.evsanor.dravino.android.core.catalog

import app.catalog2.Category
import com.evsanor.dravino.android.core.Service

/**
 * The catalog filters and sorts of CatalogFilters.kt under one name, for Java and Kotlin callers.
 * The ...Default forms take a mask of the arguments left at their defaults (1: the first, 2: the
 * second).
 */
object CatalogFilters {
    @JvmStatic
    fun createAllFilter(): NewspaperFilter = com.evsanor.dravino.android.core.catalog.createAllFilter()

    @JvmStatic
    fun createBooksFilter(title: String?, booksFilter: NewspaperFilter.BooksFilter?): NewspaperFilter =
        com.evsanor.dravino.android.core.catalog.createBooksFilter(title, booksFilter)

    /**
     * With both arguments left at their defaults, this calls the top-level function with no
     * arguments and lets it apply its own defaults.
     */
    @JvmStatic
    fun createBooksFilterDefault(): NewspaperFilter = com.evsanor.dravino.android.core.catalog.createBooksFilter()

    /**
     * Bit 2 drops booksFilter, so mask 2 gives createBooksFilter(null, null), and the title is
     * always passed as null.
     */
    @JvmStatic
    fun createBooksFilterDefault(booksFilter: NewspaperFilter.BooksFilter?, mask: Int): NewspaperFilter =
        com.evsanor.dravino.android.core.catalog.createBooksFilter(null, if (mask and 2 != 0) null else booksFilter)

    @JvmStatic
    fun createCategoryFilter(category: Category, sort: NewspaperFilter.SortOrder): NewspaperFilter =
        com.evsanor.dravino.android.core.catalog.createCategoryFilter(category, sort)

    @JvmStatic
    fun createFavoritesFilter(services: List<Service>): NewspaperFilter =
        com.evsanor.dravino.android.core.catalog.createFavoritesFilter(services)

    @JvmStatic
    fun createFavoritesFilterBySort(sort: NewspaperFilter.SortOrder): NewspaperFilter =
        com.evsanor.dravino.android.core.catalog.createFavoritesFilterBySort(sort)

    @JvmStatic
    fun createTopMagazinesFilter(sort: NewspaperFilter.SortOrder): NewspaperFilter =
        com.evsanor.dravino.android.core.catalog.createTopMagazinesFilter(sort)

    @JvmStatic
    fun createTopNewspapersFilter(sort: NewspaperFilter.SortOrder): NewspaperFilter =
        com.evsanor.dravino.android.core.catalog.createTopNewspapersFilter(sort)

    /**
     * A null query is forwarded as the empty string.
     */
    @JvmStatic
    fun moveMatchesToFront(query: String?, list: List<Publication>): ArrayList<Publication> =
        com.evsanor.dravino.android.core.catalog.moveMatchesToFront(query.orEmpty(), list)

    @JvmStatic
    fun sortCategories(categories: List<Category>, sort: NewspaperFilter.SortOrder): List<Category> =
        com.evsanor.dravino.android.core.catalog.sortCategories(categories, sort)

    /**
     * hotSpotCids is passed on as given, null included.
     */
    @JvmStatic
    fun sortNewspapers(
        newspapers: List<Publication>,
        sort: NewspaperFilter.SortOrder,
        hotSpotCids: List<String>?
    ): List<Publication> = com.evsanor.dravino.android.core.catalog.sortNewspapers(newspapers, sort, hotSpotCids)

    /** Bit 1: the default sort (Rate); bit 2: no hot spot list. */
    @JvmStatic
    fun sortNewspapersDefault(newspapers: List<Publication>, sort: NewspaperFilter.SortOrder?, mask: Int): List<Publication> =
        com.evsanor.dravino.android.core.catalog.sortNewspapers(
            newspapers,
            if (mask and 1 != 0 || sort == null) NewspaperFilter.SortOrder.Rate else sort,
            emptyList()
        )
}
