/*
 * Converts a resource holding newspapers into a resource holding a search result state, then sets
 * it on the given LiveData. Failures first become errors carrying the connection error text. The
 * newspapers are then mapped to hub item views, and a state is built only when both the data and a
 * current filter exist.
 */
package app.publications.hub

import androidx.lifecycle.MutableLiveData
import com.evsanor.dravino.android.core.catalog.Newspaper
import app.core.Resource
import ch.laregione.app.R
import com.evsanor.dravino.android.publications.model.HubItemView

class HubResultMapper(
    private val viewModel: BooksSearchViewModel,
    private val stateLiveData: MutableLiveData<Resource<SearchResultState?>>
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val source = value as Resource<List<Newspaper>>
        val mapped = with(viewModel) {
            var resource = source
            // The recoverable flag of the failure carries over to the error.
            if (resource is Resource.Failure) {
                resource = resource.toError(
                    errorMessage = resourcesManager.getString(R.string.error_connection),
                    recoverable = resource.recoverable
                )
            }
            val list = resource.data
            var searchState: SearchResultState? = null
            if (list != null) {
                val publications = mapPublications(resource)
                // A stale resource gets a loading item in front of the publications
                val items = (if (resource.stale) listOf<HubItemView<*>>(HubItemView.Loader()) else emptyList()) +
                        publications
                val filter = currentFilter
                if (filter != null) {
                    searchState = SearchResultState(
                        filter = filter,
                        newspapers = items,
                        countries = emptyList(),
                        categories = emptyList(),
                        languages = emptyList()
                    )
                }
            }
            // searchState stays null when there is no list or no current filter.
            resource.withData(searchState)
        }
        (stateLiveData).value = mapped
    }
}
