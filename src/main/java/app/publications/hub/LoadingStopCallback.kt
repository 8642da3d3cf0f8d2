package app.publications.hub

import logging.Logger2 as Logger

/**
 * The error turns book search off and deactivates search, then setup reruns with the same
 * forceRefresh.
 */
class LoadingStopCallback(private val viewModel: SearchViewModel, private val forceRefresh: Boolean) : Function1<Throwable, Unit> {

    override fun invoke(error: Throwable) {
        Logger.Default.logError(error)
        viewModel.bookSearchEnabled = false
        viewModel.searchActive.setValue(false)
        viewModel.initialize(forceRefresh)
    }

}
