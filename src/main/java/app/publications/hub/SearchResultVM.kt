/*
 * Holds one search result for display: the filter that was applied, the hub items found, and the
 * country, category and language lists.
 */
package app.publications.hub

import app.branding.DalraVanConfigurationItem
import app.catalog2.Category
import app.catalog2.Country
import app.catalog2.Language
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.books.data.model.BookCategory
import com.evsanor.dravino.android.publications.model.HubItemView
import com.evsanor.dravino.android.publications.model.RegionsInfo

/**
 * Only the first five fields are required. The rest default to null, an offset of 0 and
 * hideFilters false, and copy can change single fields.
 */
data class SearchResultVM(
        val filter: NewspaperFilter,
        val newspapers: List<HubItemView<*>>,
        val countries: List<Country>,
        val categories: List<Category>,
        val languages: List<Language>,
        val regions: RegionsInfo? = null,
        val customCategories: List<Category>? = null,
        val bookCategories: List<BookCategory>? = null,
        val offset: Int = 0,
        val hideFilters: Boolean = false,
        val dalraVanConfiguration: DalraVanConfigurationItem? = null,
) {
}
