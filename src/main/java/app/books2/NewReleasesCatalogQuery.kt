package app.books2

import app.sections.ListSource
import com.evsanor.dravino.android.core.catalog.NewspaperFilter

/**
 * Binds fetchPagedBooks to the new releases list source, leaving paging, sorting and filtering to
 * the caller.
 */
class NewReleasesCatalogQuery(
  repository: DefaultBooksRepository
) : (Int, String, NewspaperFilter) -> Any {
  private val outerClass = repository
  override fun invoke(page: Int, sortBy: String, filter: NewspaperFilter): Any =
    outerClass.fetchPagedBooks(page, sortBy, filter, listOf(ListSource.newreleases))

}
