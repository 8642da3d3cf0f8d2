/*
 * Adapts the repository's paged book fetch into a three-argument function fixed to the featured
 * list source. Callers pass only page, sort and filter, and the repository does the rest.
 */
package app.books2

import app.sections.ListSource
import com.evsanor.dravino.android.core.catalog.NewspaperFilter

class FeaturedCatalogQuery(
  repository: DefaultBooksRepository
) : (Int, String?, NewspaperFilter) -> io.reactivex.Single<com.evsanor.dravino.android.core.catalog.books.data.model.BookPagedResult> {
  private val outerClass = repository
  override fun invoke(page: Int, sortBy: String?, filter: NewspaperFilter): io.reactivex.Single<com.evsanor.dravino.android.core.catalog.books.data.model.BookPagedResult> =
    outerClass.fetchPagedBooks(page, sortBy, filter, listOf(ListSource.featured))
}
