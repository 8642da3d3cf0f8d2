/*
 * Passes each filter update's top-level filters to the fragment's publication refresh, with the
 * applied-filter flag false.
 */
package app.publications2

import app.publications.hub.SearchFilters

class ListUpdateLambda(private val fragment: PublicationsFragment) : Function1<SearchFilters.FilterData, Unit> {

    override fun invoke(p1: SearchFilters.FilterData) {
        this.run {
            val data = p1.topLevelFilters
            fragment.refreshPublications(data, false)
        }
    }

}
