/*
 * Adapts the repository's paged book fetch into a three-argument function fixed to the newreleases
 * list source. Callers pass only page, sort and filter, and the repository does the rest.
 */
package app.books2

import app.sections.ListSource
import com.evsanor.dravino.android.core.catalog.NewspaperFilter

class NewReleasesCatalogQuery(
  repository: DefaultBooksRepository
) : (Int, String?, NewspaperFilter) -> io.reactivex.Single<com.evsanor.dravino.android.core.catalog.books.data.model.BookPagedResult> {
  private val outerClass = repository
  override fun invoke(page: Int, sortBy: String?, filter: NewspaperFilter): io.reactivex.Single<com.evsanor.dravino.android.core.catalog.books.data.model.BookPagedResult> =
    outerClass.fetchPagedBooks(page, sortBy, filter, listOf(ListSource.newreleases))

}
