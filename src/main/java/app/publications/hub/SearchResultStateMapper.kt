/*
 * Turns a resource with a publications search result into a resource holding a SearchResultState
 * for the books search view model. It reads three filters. The repository filter decides whether
 * featured documents join the list, the view model's current filter can narrow the country list,
 * and the result's own filter is stored in the state and decides whether filters are hidden. When
 * the resource has no data, the returned resource carries null.
 */
package app.publications.hub

import app.catalog2.Country
import app.core.Resource
import app.layout.MultiHandler
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.publications.model.HubItem
import com.evsanor.dravino.android.publications.model.HubItemView
import com.evsanor.dravino.android.publications.model.PublicationsSearchResult
import com.evsanor.dravino.android.publications.model.toFeaturedDocument

class SearchResultStateMapper(private val viewModel: BooksSearchViewModel) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        val resource = value as Resource<PublicationsSearchResult>
        val mapped = with(viewModel) {
            // Stays empty unless the filter check below passes.
            val featuredItems = ArrayList<HubItemView<*>>()
            val searchFilter = searchRepository.filter
            // Featured documents are only added to the unfiltered hot-spot view
            if (((searchFilter.mode == NewspaperFilter.FilterMode.FeaturedByHotSpot) &&
                        (searchFilter.category == null) && (searchFilter.country == null) &&
                        (searchFilter.region == null) && (searchFilter.language == null) && (searchFilter.group == null))) {
                // For example, a hot-spot filter with a category set skips this block, so no
                // featured documents are added.
                val items = featuredRepository.getAllPublications()
                val documents = items.map { item ->
                    val document = item.toFeaturedDocument()
                    val documentItem = HubItem.FeaturedDocumentItem(document)
                    HubItemView.FeaturedContentDocument(documentItem)
                }
                featuredItems.addAll(documents)
            }
            var selectedCountries: List<Country>? = null
            var state: Any? = null
            if (resource != null) {
                val result = resource.data
                if (result != null) {
                    val filter = currentFilter
                    var country = filter?.country
                    val countryList: List<Country>?
                    if (country != null) {
                        // A selected country replaces the result's countries with a one-item list;
                        // otherwise result.countries is used.
                        countryList = listOf(country)
                        selectedCountries = countryList
                    }
                    val countries = selectedCountries

                    val service = MultiHandler.currentService()
                    // With no current service, the app counts as online, so filters stay visible.
                    val isOffline = ((service != null) && service.offline)
                    val resultFilter = result.filter
                    // Featured documents come after the mapped publications.
                    val newspapers = mapPublications(result.newspapers) + featuredItems
                    val resultCountries = countries ?: result.countries
                    val categories = result.categories
                    val languages = result.languages
                    val regions = result.regions
                    val customCategories = result.customCategories
                    // Filters are hidden only for an offline hot-spot search.
                    val hideFilters = ((result.filter.mode == NewspaperFilter.FilterMode.FeaturedByHotSpot) &&
                            isOffline)
                    val searchState = SearchResultState(
                        filter = resultFilter,
                        newspapers = newspapers,
                        countries = resultCountries,
                        categories = categories,
                        languages = languages,
                        regions = regions,
                        customCategories = customCategories,
                        hideFilters = hideFilters
                    )
                    state = searchState
                }
            }
            resource.withData(state)
        }
        return mapped
    }
}
