/*
 * Bundles a search event, page size and view type, defaulting to "search".
 */
package app.search

import app.cache.core.SearchEvent

data class SearchArticleParams(
    val params: SearchEvent,
    val pageSize: Int,
    val viewType: String = "search"
)
