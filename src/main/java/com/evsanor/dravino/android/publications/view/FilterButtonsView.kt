/*
 * Shows filters as a horizontal, edge-padded row of buttons with fixed spacing. Each setFilters
 * call takes the filter out of every hub item and builds a new FilterAdapter with screen metrics
 * for this context. It then replaces the current adapter, so the previous adapter and its listener
 * are dropped. The new adapter's listener is a FilterButtonsListener built around this view.
 */
package com.evsanor.dravino.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppComponent
import app.AppComponentImpl
import app.banner.FilterAdapter
import app.banner.FilterItem
import app.banner.ScreenMetrics
import catalog.books.BookRepository
import ch.laregione.app.R
import com.evsanor.dravino.android.publications.model.HubItem
import decoration.SpacingItemDecoration

class FilterButtonsView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    interface Listener {
        fun onFilterClicked(filterItem: FilterItem, view: View)
    }

    var listener: Listener? = null
    lateinit var booksRepository: BookRepository
    init {
        // Taken from the app component at construction; the cast throws unless the component is an
        // AppComponentImpl.
        val component = AppComponent.component as AppComponentImpl
        booksRepository = component.bookRepositoryProvider.get()


        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        setLayoutManager(layoutManager)

        val horSpace = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
        val cellSpacing = resources.getDimensionPixelOffset(R.dimen.publications_filter_cell_spacing)
        setPadding(horSpace, 0, horSpace, 0)
        clipToPadding = false
        addItemDecoration(SpacingItemDecoration(cellSpacing))
    }

    fun setFilters(filters: List<HubItem.Filter>) {
        // The order of the filters is kept; an empty list gives an adapter with no items.
        val items = filters.map { it.filter }
        val screenMetrics = ScreenMetrics(context, true)
        booksRepository
        adapter = FilterAdapter(
            context,
            items,
            screenMetrics
        ).apply {
            this.listener = filterbuttons.FilterButtonsListener(this@FilterButtonsView)
        }
    }

    companion object{
        const val DEFAULT_VALUE = 0
    }
}
