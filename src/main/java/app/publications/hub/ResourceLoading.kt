package app.publications.hub

import app.core.Resource

/**
 * The loading state of a search result that keeps its data on screen; [paging] marks a load of a
 * further page (the result's stale flag, which the search screens read as "more to come").
 */
fun <T> Resource<T>.loading(paging: Boolean = stale): Resource.Loading<T> = Resource.toLoading(this, paging)

/**
 * True while a search section has nothing to show yet: no result, an idle one, or a first load
 * that holds no data.
 */
val Resource<*>?.isEmptyResult: Boolean
    get() = SearchViewModel.isIdleOrEmpty(this)
