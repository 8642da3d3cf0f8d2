/*
 * Any vertical scroll, in either direction, posts false to emptyState; a horizontal-only scroll
 * (dy 0) leaves it alone.
 */
package app.publications.ui

import androidx.recyclerview.widget.RecyclerView
import app.publications.hub.SearchViewModel

class BooksScrollListener(private val viewModel: SearchViewModel): RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy != 0) {
            viewModel.emptyState.postValue(false)
        }
    }
}
