/*
 * Loads one page of books from the repository for a page number, optional query and filter,
 * limited to the just-added list source.
 */
package app.books2

import app.sections.ListSource
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.books.data.model.BookPagedResult
import io.reactivex.Single

class AddedBooksQuery(private val repository: DefaultBooksRepository) : (Int, String?, NewspaperFilter) -> Single<BookPagedResult> {
    override fun invoke(page: Int, query: String?, filter: NewspaperFilter): Single<BookPagedResult> {
        return repository.fetchPagedBooks(page, query, filter, listOf<ListSource>(ListSource.justadded))
    }
}
