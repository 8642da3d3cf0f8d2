package app.publications.ui

import app.publications.hub.SearchViewModel
import com.evsanor.dravino.android.publications.view.SearchResultsBooksView

/**
 * Undoes the two observe calls and the scroll listener of BooksViewBinder; must remove the same
 * instances that were registered.
 */
class BooksViewUnbinder(private val booksView: SearchResultsBooksView,
                        private val viewModel: SearchViewModel,
                        private val scrollListener: BooksScrollListener) : () -> Unit {

    override fun invoke() {
        booksView.itemsRecycler.removeOnScrollListener(scrollListener)
        viewModel.bookSearchResults.removeObserver(booksView)
        viewModel.bookResultsMapped.removeObserver(booksView.resultsObserver)
    }
}
