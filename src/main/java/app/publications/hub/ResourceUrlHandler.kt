/*
 * Handles a service change by clearing the hub's books repository and rebuilding the hub items.
 */
package app.publications.hub

import events.ServiceChangedEvent

class ResourceUrlHandler(
	private val viewModel: PublicationsHubViewModel
):((ServiceChangedEvent)->Unit){
	override fun invoke(it:ServiceChangedEvent) {
		t80.a_2.a.n("BOOK")
		t80.a_2.a.f("ResourceUrlUpdated | subscribe")
		// The repository is cleared before the rebuild, so the rebuild does not see its earlier
		// contents.
		viewModel.booksRepository.clear()
		viewModel.buildHubItems()
	}
}
