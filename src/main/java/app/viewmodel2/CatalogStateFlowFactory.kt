/*
 * Reads the library catalog's items and converts them with the book repository's toLibraryItems.
 * The resulting list is then wrapped with BooksListObserver and, after it,
 * LoadingFinishedObserver.
 */
package app.viewmodel2

import app.core.Newspaper

class CatalogStateFlowFactory(
    private val viewModel: MyLibraryViewModel
) : (Unit) -> q00.r_2<List<Newspaper>> {

    override fun invoke(t: Unit): q00.r_2<List<Newspaper>> {
        val books = e10.r_2(e10.p_2 { viewModel.myLibraryCatalog.getItems() }) {
            viewModel.booksRepository.toLibraryItems(it)
        }
        val notified = e10.k_2(books, BooksListObserver(viewModel))
        return e10.k_2(notified, LoadingFinishedObserver(viewModel))
    }
}
