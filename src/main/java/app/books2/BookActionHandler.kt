/*
 * Two side-effect callbacks for Rx hooks. The first stores a fetched page in the repository's
 * local book store under the filter given at construction. The second takes a Disposable, so it
 * fits a subscribe hook, and logs a click on the matching image card.
 */
package app.books2

import app.publications.hub.PublicationsHubViewModel
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.books.data.model.BookPagedResult
import io.reactivex.disposables.Disposable

class BookActionHandler(private val repository: DefaultBooksRepository, page: Int, query: String?, private val filter: NewspaperFilter) :
    (BookPagedResult) -> Unit {
    override fun invoke(bookPagedResult: BookPagedResult) {
        repository.bookLocal.insert(bookPagedResult, filter)
    }
}

class CardClickLogger(private val viewModel: PublicationsHubViewModel, private val cardId: String) :
    (Disposable) -> Unit {
    override fun invoke(disposable: Disposable) {
        // Only the first card whose id equals cardId is logged. If no card matches, nothing
        // happens.
        viewModel.brazeRepository.imageCards
            .firstOrNull { it.id == cardId }
            ?.logClick()
    }
}
