/*
 * Opens the product for the stored cid, forwarding the received purchase flag as the second
 * argument.
 */
package app.publications.hub

class SubscriptionToggleCallback(private val viewModel: PublicationsHubViewModel, private val cid: String) : Function1<Boolean, Unit> {

    override fun invoke(purchase: Boolean) = viewModel.handleAction(PublicationsHubViewModel.HubAction.OpenProduct(cid, purchase))

}
