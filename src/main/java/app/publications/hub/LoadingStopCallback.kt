package app.publications.hub

import logging.Logger

/**
 * The error turns book search off, setup reruns with the same forceRefresh, then search is marked
 * inactive.
 */
class LoadingStopCallback(private val viewModel: SearchViewModel, private val forceRefresh: Boolean) : Function1<Throwable, Unit> {

    override fun invoke(error: Throwable) {
        Logger.Default.logError(error)
        viewModel.bookSearchEnabled = false
        viewModel.initialize(forceRefresh)
        viewModel.searchActive.setValue(false)
    }

}
