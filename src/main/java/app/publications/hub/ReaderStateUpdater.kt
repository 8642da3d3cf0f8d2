/*
 * Stores a subscription state on the selected publication, if any, then posts true to
 * `showPaywall` even when nothing is selected.
 */
package app.publications.hub

import app.core.SubscriptionState

class ReaderStateUpdater(
	private val viewModel: PublicationViewModel
):((SubscriptionState)->Unit){
	override fun invoke(it:SubscriptionState) {
		viewModel.selection?.serviceState = it
		viewModel.showPaywall.postValue(true)
	}
}
