/*
 * Turns a failed suggestion load into a failure resource on the view model's book suggestions.
 */
package app.publications.hub

import app.core.Resource
import ch.laregione.app.R

class ListErrorHandler(
	private val viewModel: SearchViewModel
):((Throwable)->Unit){
	override fun invoke(throwable:Throwable){
		t80.a_2.a.d(throwable)
		val resourceContainer = viewModel.bookSuggestions
		// Only a non-null container is replaced. The failure keeps the earlier suggestion data
		// alongside the server error text.
		resourceContainer.value =
				resourceContainer.value?.let {
					Resource.Failure(
						viewModel.resourcesManager.getString(R.string.error_contacting_server),
						true, resourceContainer.value?.data, false
					)
				}
	}
}
