/*
 * Ignores its Boolean and sends the access config's current status as a MirovikStatusChanged
 * action.
 */
package app.publications.hub

class LastStatusCallback(private val viewModel: PublicationsHubViewModel) : Function1<Boolean, Unit>  {

    override fun invoke(free: Boolean)  = viewModel.handleAction(PublicationsHubViewModel.HubAction.MirovikStatusChanged(viewModel.accessConfig.currentStatus))
}
