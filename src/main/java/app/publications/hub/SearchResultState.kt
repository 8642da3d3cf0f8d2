package app.publications.hub

import app.catalog2.Category
import app.banner.FilterItem
import app.branding.DalraVanConfigurationItem
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.publications.model.HubItemView
import com.evsanor.dravino.android.publications.model.RegionsInfo

/**
 * What a publications list shows for one search: the filter it ran with, the rows (publications,
 * books, featured documents, a loader while more pages follow) and the filter choices that come
 * with the result. offset is how many items the page started after (0 for the first page);
 * hideFilters hides the toolbar filters (the hot-spot list while offline). extraFilters are the toolbar's
 * extra filter buttons and dalraVanConfiguration the partner banner shown above the rows; the mappers of
 * this tree set neither (the banner reaches the list through BooksSearchViewModel.filtersLiveData).
 */
data class SearchResultState(
    val filter: NewspaperFilter,
    val newspapers: List<HubItemView<*>>,
    val countries: List<Any>,
    val categories: List<Any>,
    val languages: List<Any>,
    val regions: RegionsInfo? = null,
    val customCategories: List<Category>? = null,
    val bookCategories: List<Any>? = null,
    val hideFilters: Boolean = false,
    val offset: Int = 0,
    val extraFilters: List<FilterItem>? = null,
    val dalraVanConfiguration: DalraVanConfigurationItem? = null
)
