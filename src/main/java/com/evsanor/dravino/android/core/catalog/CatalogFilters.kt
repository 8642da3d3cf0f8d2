/*
 * Builds preset NewspaperFilter objects for the catalog screens and sorts or reorders catalog
 * lists. Each factory fills in a localized title from the app context and a path key such as "all"
 * or "category.<slug>". Only the all, books and favorites presets also set the supplement flags,
 * the DAO column list and data grouping. The sorting helpers return new lists, and the chosen
 * SortOrder picks the key.
 */
package com.evsanor.dravino.android.core.catalog

import app.DraviNoApp
import app.catalog2.Category
import app.catalog2.MultiComparator
import ch.laregione.app.R
import com.evsanor.dravino.android.core.Service
import app.db.tables.NewspaperDao

fun createBooksFilter(title: String? = null, booksFilter: NewspaperFilter.BooksFilter? = null): NewspaperFilter {
    val filter = createAllFilter()
    filter.type = Publication.PublicationType.Book
    // A null title falls back to the localized books string.
    filter.title = title ?: DraviNoApp.getExistingInstance().appContext.getString(R.string.books)
    // With no booksFilter, the template yields the path "books.null".
    filter.path = "books.${booksFilter?.label}"
    filter.booksFilter = booksFilter
    return filter
}

fun createCategoryFilter(category: Category, sort: NewspaperFilter.SortOrder): NewspaperFilter {
    // This filter is built directly rather than through createAllFilter, so it keeps none of the
    // supplement, column or grouping settings.
    val filter = NewspaperFilter(NewspaperFilter.FilterMode.All, category.displayName, sort, null, null, false, false, null , null)
    filter.category = category
    filter.path = "category.${category.slug}"
    return filter
}

fun createAllFilter(): NewspaperFilter {
    // The sort order comes from the user's stored localStoreSort setting, not from a parameter.
    val filter = NewspaperFilter(NewspaperFilter.FilterMode.All, DraviNoApp.getExistingInstance().appContext.getString(R.string.all), DraviNoApp.getExistingInstance().userSettings.localStoreSort, null, null, false, false, null , null)
    filter.path = "all"
    filter.skipSupplements = true
    filter.skipSupplementsSelection = true
    filter.addSupplementCount = true
    // toList makes a copy, so editing filter.columns leaves NewspaperDao.columns unchanged.
    filter.columns = NewspaperDao.columns.toList()
    filter.groupData = true
    return filter
}

fun createFavoritesFilter(services: List<Service>): NewspaperFilter {
    // Differs from createAllFilter in three ways: Favorites mode, no supplement count, and a list
    // of services attached.
    val filter = NewspaperFilter(NewspaperFilter.FilterMode.Favorites, DraviNoApp.getExistingInstance().appContext.getString(R.string.my_publications), DraviNoApp.getExistingInstance().userSettings.localStoreSort, null, null, false, false, null , null)
    filter.path = "favorites"
    filter.skipSupplements = true
    filter.skipSupplementsSelection = true
    filter.columns = NewspaperDao.columns.toList()
    filter.groupData = true
    filter.services = services
    return filter
}

/**
 * A bare Favorites filter with the given sort and none of the extra flags the other favorites
 * preset sets.
 */
fun createFavoritesFilterBySort(sort: NewspaperFilter.SortOrder) = NewspaperFilter(
    NewspaperFilter.FilterMode.Favorites,
    DraviNoApp.getExistingInstance().appContext.getString(R.string.my_publications),
    sort,
    null,
    null,
    false,
    false,
    null,
    null
)

/**
 * Fixes the publication type to Magazine, so only the title and type separate it from
 * createTopNewspapersFilter.
 */
fun createTopMagazinesFilter(sort: NewspaperFilter.SortOrder): NewspaperFilter = NewspaperFilter(
    NewspaperFilter.FilterMode.All,
    DraviNoApp.getExistingInstance().appContext.getString(R.string.top_magazines),
    sort,
    Publication.PublicationType.Magazine,
    null,
    false,
    false,
    null,
    null)

fun createTopNewspapersFilter(sort: NewspaperFilter.SortOrder): NewspaperFilter = NewspaperFilter(
    NewspaperFilter.FilterMode.All,
    DraviNoApp.getExistingInstance().appContext.getString(R.string.top_newspapers),
    sort,
    Publication.PublicationType.Newspaper,
    null,
    false,
    false,
    null,
    null)

// Moves at most six matching publications to the front, keeping their relative order.
fun moveMatchesToFront(query: String, list: List<Publication>): ArrayList<Publication> {
    val result = ArrayList(list)
    val matchList = mutableListOf<Publication>()

    for (item in result) {
        if (matchList.size == 6) break
        // The match is case-insensitive against thumbnailUrl, and a null URL counts as an empty
        // string. An empty query matches every item, so the first six stay where they were.
        if ((item.thumbnailUrl ?: "").contains(query, true)) matchList.add(item)
    }

    if (matchList.isNotEmpty()) {
        // removeAll compares by equality, and addAll at index 0 then reinserts the matches ahead
        // of everything else.
        result.removeAll(matchList)
        result.addAll(0, matchList)
    }
    return result
}

fun sortCategories(categories: List<Category>, sort: NewspaperFilter.SortOrder): List<Category> {
    return when (sort) {
        NewspaperFilter.SortOrder.Order -> {
            // Ties left by the MultiComparator are broken alphabetically by displayName.
            categories.sortedWith((MultiComparator(0) as Comparator<Category>).then(compareBy<Category> { it.displayName }))
        }
        else -> {
            categories.sortedWith(compareBy<Category> { it.displayName })
        }
    }
}

fun sortNewspapers(newspapers: List<Publication>,
                   sort: NewspaperFilter.SortOrder = NewspaperFilter.SortOrder.Rate,
                   hotSpotCids: List<String>? = emptyList()): List<Publication> {
    return when (sort) {
        NewspaperFilter.SortOrder.Order -> {
            // Sorts by lastUpdated, oldest first.
            newspapers.sortedWith(compareBy<Publication> { it.lastUpdated })
        }
        NewspaperFilter.SortOrder.Title -> {
            newspapers.sortedWith(compareBy<Publication> { it.sortTitle })
        }
        NewspaperFilter.SortOrder.Date -> {
            // Sorts by issueDate, newest first.
            newspapers.sortedWith(compareByDescending<Publication> { it.issueDate })
        }
        NewspaperFilter.SortOrder.FeaturedOrder -> {
            // A lower rank comes first.
            newspapers.sortedWith(compareBy<Publication> { it.rank })
        }
        NewspaperFilter.SortOrder.FeaturedByHotSpotOrder -> {
            // Publications missing from the hot spot list get index -1 and come first.
            newspapers.sortedWith(Comparator<Publication> { t1, t2 ->
                (hotSpotCids?.indexOf(t1.cid) ?: -1).compareTo(hotSpotCids?.indexOf(t2.cid) ?: -1)
            })
        }
        NewspaperFilter.SortOrder.Rate -> {
            // Sorts by version, highest first, and equal versions fall back to title order. For
            // example, versions 3, 5 and 5 with titles B and A come out as A(5), B(5), 3.
            val comparator = compareByDescending<Publication> { it.version }
            newspapers.sortedWith(comparator.thenBy { it.title })
        }
    }
}
