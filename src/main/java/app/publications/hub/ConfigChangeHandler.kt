package app.publications.hub

/**
 * Both variants rebuild the hub items; variant only separates the two subscriptions.
 */
class ConfigChangeHandler(private val viewModel: PublicationsHubViewModel, private val variant: Int): Function1<Any, Unit> {
    override fun invoke(p1: Any) {
        // shared by two subscriptions; either event rebuilds the hub items
        when (variant) {
            0 -> viewModel.buildHubItems()
            else -> viewModel.buildHubItems()
        }
    }

}
