/*
 * On any service refresh event, resets the hub's UI state flow to an empty resource without
 * reading the event.
 */
package app.publications.hub

import app.events.ServiceRefreshedEvent
import app.core.Resource

class LoadingStateReset(
	private val viewModel: PublicationsHubViewModel
):((ServiceRefreshedEvent)->Unit){
	override fun invoke(sce:ServiceRefreshedEvent) {
		viewModel.uiStateFlow.value = Resource.Empty(false)
	}
}
