/*
 * Posts false to the view model's empty state whenever the search results scroll vertically;
 * horizontal-only scrolls are ignored.
 */
package app.publications.ui

import androidx.recyclerview.widget.RecyclerView
import app.publications.hub.SearchViewModel

internal class SearchPublicationsScrollListener(
    private val viewModel: SearchViewModel
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy != 0)
            viewModel.emptyState.postValue(false)
    }
}
