package app.publications.hub

/**
 * Both variants do the same work, so variant only tells the subscriptions apart.
 */
class RefreshOnEvent(private val viewModel: PublicationsHubViewModel, private val variant: Int): Function1<Any, Unit> {
    override fun invoke(value: Any) {
       // shared by two subscriptions; either event rebuilds the hub items
       when (variant) {
           0 -> viewModel.buildHubItems()
           else -> viewModel.buildHubItems()
       }
    }

}
