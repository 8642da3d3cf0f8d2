/*
 * Predicate that matches filters in Featured mode; its shared instance tells
 * NewspaperFilterLoader.removeFilters which lists to drop when featured items change.
 */
package app.catalog3

import com.evsanor.dravino.android.core.catalog.NewspaperFilter

class FeaturedFilterPredicate : (NewspaperFilter) -> Boolean {
    override fun invoke(filter: NewspaperFilter): Boolean {
        return filter.mode == NewspaperFilter.FilterMode.Featured
    }
    companion object {
        val instance = FeaturedFilterPredicate()
    }
}
