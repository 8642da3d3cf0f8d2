package app.publications4

import app.catalog2.Language
import com.evsanor.dravino.android.core.catalog.NewspaperFilter

/**
 * Offers the sort choices of a publications list.
 */
object SortPresenter {
    /**
     * Told of the choice the user made, with the filter it applies to.
     */
    interface Listener {
        fun onSortSelected(category: Language, filter: NewspaperFilter)
    }
}
