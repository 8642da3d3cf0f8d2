/*
 * Handles publication events by refreshing the hub unless its view mode is Opened, so None
 * refreshes as well.
 */
package app.hub

import events.PublicationEvent

class RefreshIfNotOpened(val viewModel: NewspapersViewModel) : (PublicationEvent) -> Unit {
    override fun invoke(event: PublicationEvent) {
        if (viewModel.viewMode != NewspapersViewModel.ViewMode.Opened) {
            viewModel.refresh()
        }
    }
}
