package app.publications.hub

/**
 * Despite the parameter, a result always enables book search and marks search active before setup
 * reruns.
 */
class LoadingStartCallback(private val viewModel: SearchViewModel, private val forceRefresh: Boolean) : Function1<Boolean, Unit> {

    override fun invoke(success: Boolean) {
        viewModel.bookSearchEnabled = true
        viewModel.searchActive.setValue(true)
        viewModel.initialize(forceRefresh)
    }

}
