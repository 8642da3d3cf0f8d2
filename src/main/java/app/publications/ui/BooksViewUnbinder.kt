package app.publications.ui

import app.publications.hub.SearchViewModel
import com.evsanor.dravino.android.publications.view.SearchResultsBooksView

/**
 * Undoes the two observe calls made in BooksViewBinder; must remove the same observer instances
 * that were registered.
 */
class BooksViewUnbinder(private val booksView: SearchResultsBooksView,
                        private val viewModel: SearchViewModel) : () -> Unit {

    override fun invoke() {
        viewModel.bookSearchResults.removeObserver(booksView)
        viewModel.bookResultsMapped.removeObserver(booksView.resultsObserver)
    }
}
