/*
 * Predicate that matches filters in Favorites mode; its shared instance tells
 * NewspaperFilterLoader.removeFilters which lists to drop.
 */
package app.catalog3

import com.evsanor.dravino.android.core.catalog.NewspaperFilter

class FavoritesFilterPredicate : (NewspaperFilter) -> Boolean {
    override fun invoke(filter: NewspaperFilter): Boolean {
        return filter.mode == NewspaperFilter.FilterMode.Favorites
    }
    companion object {
        val instance = FavoritesFilterPredicate()
    }
}
