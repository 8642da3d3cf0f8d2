/*
 * Clears the toolbar search view's focus whenever the list scrolls vertically. Horizontal-only
 * scrolls, a missing toolbar or a toolbar without the search view do nothing.
 */
package app.publications2

import androidx.recyclerview.widget.RecyclerView
import ch.laregione.app.R
import com.evsanor.dravino.android.view.SearchView

class SearchHidingScrollListener(private val fragment: PublicationsFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy != 0) {
            val toolbar = fragment.toolbar ?: return
            val searchView = toolbar.findViewById<SearchView>(R.id.search)
            searchView?.resetFocus()
        }
    }
}
