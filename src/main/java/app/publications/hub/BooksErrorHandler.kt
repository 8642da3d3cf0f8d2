/*
 * Turns a failed book search into a failure resource on the view model's book search results.
 */
package app.publications.hub

import app.core.Resource
import ch.laregione.app.R

class BooksErrorHandler(
	private val viewModel: SearchViewModel
):((Throwable)->Unit){
	override fun invoke(throwable:Throwable) {
		t80.a_2.a.d(throwable)
		val resourceContainer = viewModel.bookSearchResults
		// Only a container that already holds a value gets the failure. The failure carries the
		// server error text and keeps the earlier data, so what was shown is not lost.
		resourceContainer.value =
				resourceContainer.value?.let {
					Resource.Failure(
						viewModel.resourcesManager.getString(R.string.error_contacting_server),
						true, resourceContainer.value?.data, false
					)
				}
	}
}
