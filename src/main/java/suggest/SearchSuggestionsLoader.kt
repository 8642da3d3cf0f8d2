package suggest

import app.bridge.MultiplexAdapter
import app.search.SearchHistoryItem
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.net.RestRequest

/**
 * Loads the user's recent catalog searches from the service's search history (fts/GetHistory).
 */
object SearchSuggestionsLoader {
    /**
     * The history API's search area of the catalog search.
     */
    private const val CATALOG_SEARCH_AREA = 4

    /**
     * At most [count] past searches starting with [pattern] (all of them for an empty pattern),
     * newest first, parsed from the response's array of strings.
     */
    @JvmStatic
    fun load(service: Service?, count: Int, pattern: String): q00.r_2<List<SearchHistoryItem>> {
        val request = RestRequest(service, "fts/GetHistory")
        request.addQueryParam("useContentProxy", true.toString())
        request.addQueryParam("SearchArea", CATALOG_SEARCH_AREA.toString())
        request.addQueryParam("pattern", pattern)
        request.addQueryParam("rowCount", count.toString())
        @Suppress("UNCHECKED_CAST")
        return e10.r_2(request.get(), MultiplexAdapter(17)) as q00.r_2<List<SearchHistoryItem>>
    }
}
