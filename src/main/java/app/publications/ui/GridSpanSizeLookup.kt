/*
 * Gives a row-wide span to two item view types and one span to every other item, including when
 * the adapter is null.
 */
package app.publications.ui

import androidx.recyclerview.widget.GridLayoutManager
import com.evsanor.dravino.android.publications.view.SearchResultsBooksView

class GridSpanSizeLookup(
    private val booksView: SearchResultsBooksView,
    private val spanCount: Int
) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        val viewType = booksView.itemsRecycler.adapter?.getItemViewType(position)
        // These view types take the whole row
        return if (viewType == 25 || viewType == 16) {
            spanCount
        } else { 1 }
    }
}
