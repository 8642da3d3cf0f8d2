package app.homefeed

import androidx.lifecycle.Observer
import app.publications.hub.SearchFilters
import app.publications2.PublicationsListFragment

/**
 * The filter state of a publications list changed ([kind] 1, the only one: [fragment] is the
 * list): the publications are shown again under the new top-level filters, and the toolbar's
 * filters are rebuilt from them.
 */
class PublicationsRefreshLambda(val fragment: Any, val kind: Int) : Observer<SearchFilters.FilterData> {
    override fun onChanged(value: SearchFilters.FilterData) {
        (fragment as PublicationsListFragment).refreshPublications(value.topLevelFilters, true)
    }
}
