/*
 * Rx action that reruns the books view model's search with the repository filter's current
 * keyword.
 */
package app.publications.hub

import io.reactivex.functions.Action

class RefreshRunnable(
	private val viewModel: BooksSearchViewModel
):Action{
	override fun run() {
		viewModel.search(viewModel.searchRepository.filter.filterKeyword)
	}
}
