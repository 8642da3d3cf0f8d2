/*
 * Turns a click on a filter button into a popup state. It picks a popup by the item's kind and
 * publishes it through the host's filter UI state, then sets that state back to null. Kind 6 gets
 * a country popup built from the list passed in as bookCategories. Kind 7 gets a language popup
 * built from the list passed in as hotSpotFilters. Every other kind gets a simple popup built from
 * the item's own filter.
 */
package com.evsanor.dravino.android.publications.view

import android.view.View
import app.banner.FilterItem
import app.publications.hub.SearchFilters
import app.publications.hub.StatusSource
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import filterpopup.CountryFilterPopup
import filterpopup.LanguageFilterPopup
import filterpopup.SimpleFilterPopup
import app.catalog2.Country
import app.catalog2.Language

class FilterButtonsListener(
    host: SearchFilters,
    private val filter: NewspaperFilter,
    private val bookCategories: List<Country>,
    private val hotSpotFilters: List<Language>,
) : FilterButtonsView.Listener {
    /**
     * The constructor's SearchFilters host is held only as a StatusSource, because
     * observeFilterUiState is the only thing this class calls on it.
     */
    private val host: StatusSource = host

    override fun onFilterClicked(item: FilterItem, itemView: View) {
        host.observeFilterUiState().value = when (item.kind) {
            6 -> CountryFilterPopup(
                filter,
                bookCategories,
                itemView,
            )
            7 -> LanguageFilterPopup(
                filter,
                hotSpotFilters,
                itemView,
            )
            else -> SimpleFilterPopup(item.newspaperFilter, itemView)
        }
        // reset so the popup is shown only once
        host.observeFilterUiState().value = null
    }
}
