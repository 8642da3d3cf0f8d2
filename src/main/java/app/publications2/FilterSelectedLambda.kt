/*
 * Reloads the publication list whenever a search filter is picked, passing null and false to
 * refreshPublications and ignoring the chosen filter data.
 */
package app.publications2

import app.publications.hub.SearchFilters

class FilterSelectedLambda(
    val owner: PublicationsListFragment,
) : Function1<SearchFilters.FilterData?, Unit> {
    override fun invoke(filterData: SearchFilters.FilterData?) {
        owner.refreshPublications(null, false)
    }
}
