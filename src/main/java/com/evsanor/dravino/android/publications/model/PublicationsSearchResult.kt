package com.evsanor.dravino.android.publications.model

import app.catalog2.Category
import app.catalog2.Country
import app.catalog2.Language
import app.core.Resource
import com.evsanor.dravino.android.core.catalog.CatalogFilters
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.Publication

/**
 * Catalog search output with the filter that produced it; newspapers is a Resource, while regions
 * and custom categories stay null when not supplied.
 */
data class PublicationsSearchResult(
    val filter: NewspaperFilter,
    val newspapers: Resource<List<Publication>>,
    val countries: List<Country>,
    val categories: List<Category>,
    val languages: List<Language>,
    val regions: RegionsInfo? = null,
    val customCategories: List<Category>? = null
) {
    /**
     * A page of found titles on its own (the search results' next page): the default filter, no
     * countries, categories or languages; stale tells whether more pages may follow.
     */
    constructor(newspapers: List<Publication>, stale: Boolean) : this(
        CatalogFilters.createAllFilter(),
        Resource.Success(newspapers, stale),
        emptyList(),
        emptyList(),
        emptyList()
    )
}
