package app.homefeed

import app.host.HostHolder
import app.publications.hub.BooksSearchViewModel

/**
 * Work a screen's host runs for a publications list: the list searches again with its current
 * filter ([host] is the host it was scheduled on; scheduling again for the same list replaces it).
 */
class ScheduledAction(val viewModel: BooksSearchViewModel, val host: HostHolder.Host) : Runnable {
    override fun run() {
        viewModel.refresh()
    }
}
