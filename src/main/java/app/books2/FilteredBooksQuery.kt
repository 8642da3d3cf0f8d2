/*
 * Loads one page of books for the page, query and filter, passing no list sources, whereas
 * AddedBooksQuery passes just-added.
 */
package app.books2

import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.books.data.model.BookPagedResult
import io.reactivex.Single

class FilteredBooksQuery(
    private val repository: DefaultBooksRepository
) : (Int, String?, NewspaperFilter) -> Single<BookPagedResult> {
    override fun invoke(page: Int, query: String?, filter: NewspaperFilter): Single<BookPagedResult> {
        return repository.fetchPagedBooks(page, query, filter, emptyList())
    }

}
