/*
 * Runs one integer-selected step against an untyped target each time run() is called. Kind 0
 * re-runs the search with the keyword from the view model's built filter. Kind 1 refreshes a books
 * view model's queries from the active service. Any other kind asks an issue's layout holder for
 * its page sets.
 */
package app.publications.search

import app.DraviNoApp
import app.api.MediaUrls
import app.download.Issue
import app.publications.hub.BooksSearchViewModel

// Runs one of several deferred actions on the target, chosen by kind.
class DeferredAction(
      private val target: Any,
  private val kind: Int
)

: u00.a_2 {
      override fun run() {
            // Each branch casts target to the type it needs, so a wrong type throws. In the else
            // branch a null target does nothing.
            when (kind) {
                  0 -> {
                        val viewModel = target as PublicationsSearchViewModel
                        val keyword = viewModel.buildFilter().filterKeyword
                        // A null or empty keyword skips the repository call.
                        if (!keyword.isNullOrEmpty()) {
                              viewModel.searchRepository.search(keyword)
                        }
                  }
                  1 -> {
                        val viewModel = target as BooksSearchViewModel
                        // With no active service, lastQuery and currentQuery keep their earlier
                        // values.
                        DraviNoApp.getExistingInstance().serviceManager.activeService?.let {
                              viewModel.lastQuery = MediaUrls.forService(it).get()
                              viewModel.currentQuery = MediaUrls.imageUrls(it).e()
                        }
                  }
                  else -> {
                        (target as Issue?)?.layoutHolder?.fetchPageSets(null)
                  }
            }
      }
}
