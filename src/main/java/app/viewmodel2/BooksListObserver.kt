package app.viewmodel2

import app.core.Newspaper

/**
 * Runs for every loaded list.
 */
class BooksListObserver(val viewModel: MyLibraryViewModel) : (List<Newspaper>) -> Unit {
    override fun invoke(t: List<Newspaper>) {
        // The loaded list needs no further handling here.
    }
}
