/*
 * Sets up a horizontal, edge-padded list of categories with a fixed gap between items; its
 * listener reports a chosen category together with a newspaper filter.
 */
package com.evsanor.dravino.android.publications.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog2.Category
import ch.laregione.app.R
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import decoration.SpacingItemDecoration

class CategoriesView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    interface Listener {
        fun onCategorySelected(category: Category, filter: NewspaperFilter)
    }

    var listener: Listener? = null


    init {
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        setLayoutManager(layoutManager)

        val horSpace = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
        val cellSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
        val vertSpacing =
            resources.getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)
        // Only the top gets the vertical spacing and the bottom padding is zero, unlike the banner
        // list, which pads both.
        setPadding(horSpace, vertSpacing, horSpace, 0)
        // Items scroll under the side padding instead of being cut off at it.
        clipToPadding = false
        addItemDecoration(SpacingItemDecoration(cellSpacing))
    }


}
