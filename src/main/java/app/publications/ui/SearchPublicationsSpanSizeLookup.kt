/*
 * Gives the search results grid its column spans. View type 25, and type 16 when the adapter is
 * the search publications adapter, take all spanCount columns. Every other position, including any
 * when no adapter is attached, takes one column.
 */
package app.publications.ui

import androidx.recyclerview.widget.GridLayoutManager
import app.publications4.SearchResultsPublicationsAdapter as SearchPublicationsAdapter
import com.evsanor.dravino.android.publications.view.SearchResultsPublicationsView

internal class SearchPublicationsSpanSizeLookup(
    private val view: SearchResultsPublicationsView,
    private val spanCount: Int
) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        val adapter = view.itemsRecycler.adapter
        val viewType = adapter?.getItemViewType(position)

        // these view types take the whole row
        val fullWidth = viewType == 25 || (adapter is SearchPublicationsAdapter && viewType == 16)

        return if (fullWidth) spanCount else 1
    }
}
