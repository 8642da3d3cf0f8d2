package app.publications2

import android.view.View
import com.evsanor.dravino.android.core.catalog.NewspaperFilter

/** The filter rows of the local store hub. */
class FiltersAdapter private constructor() {

    /** What a tap in the filter rows asks the hub screen to open. */
    interface Listener {
        /** The "all filters" entry of a row: the catalog with that row's filter. */
        fun onFiltersClicked(filter: NewspaperFilter)

        /** One filter of a row ([v] the tapped view): its title or its catalog. */
        fun onFilterSelected(filter: NewspaperFilter, v: View)
    }
}
