package app.publications.hub

/**
 * Despite the parameter, a result always enables book search; setup reruns before search is marked
 * active, so the screen's field set up on activation (an initial query) is searched.
 */
class LoadingStartCallback(private val viewModel: SearchViewModel, private val forceRefresh: Boolean) : Function1<Boolean, Unit> {

    override fun invoke(success: Boolean) {
        viewModel.bookSearchEnabled = true
        viewModel.initialize(forceRefresh)
        viewModel.searchActive.setValue(true)
    }

}
