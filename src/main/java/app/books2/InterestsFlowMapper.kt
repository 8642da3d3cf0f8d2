/*
 * Maps a list of interests to a deferred paged-book fetch that uses the page, query and filter
 * given at construction.
 */
package app.books2

import app.publication.Interest
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.books.data.model.BookPagedResult
import io.reactivex.Single
import java.util.concurrent.Callable

class InterestsFlowMapper(
    private val repository: DefaultBooksRepository,
    private val page: Int,
    private val query: String,
    private val filter: NewspaperFilter
) : (List<Interest>) -> Single<BookPagedResult> {
    override fun invoke(p1: List<Interest>): Single<BookPagedResult> {
        val pagedBooksFetch = Callable { repository.fetchPagedBooks(page, query, filter, emptyList()) }
        // defer runs the Callable on each subscription, so fetchPagedBooks is called per
        // subscriber and not when invoke runs.
        return Single.defer(pagedBooksFetch)
    }
}
