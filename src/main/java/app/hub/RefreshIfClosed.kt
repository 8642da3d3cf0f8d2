/*
 * Handles publication events by refreshing the hub only while its view mode is Closed.
 */
package app.hub

import events.PublicationEvent

class RefreshIfClosed(val viewModel: NewspapersViewModel) : (PublicationEvent) -> Unit {
    override fun invoke(event: PublicationEvent) {
        if (viewModel.viewMode == NewspapersViewModel.ViewMode.Closed) {
            viewModel.refresh()
        }
    }
}
