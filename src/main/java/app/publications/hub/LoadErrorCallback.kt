/*
 * On a load failure, it still opens the product for the stored cid, with false as the second
 * argument, and then logs the error.
 */
package app.publications.hub

import logging.Logger

class LoadErrorCallback(private val viewModel: PublicationsHubViewModel, private val cid: String) : Function1<Throwable, Unit> {

    override fun invoke(error: Throwable) {
        viewModel.handleAction(PublicationsHubViewModel.HubAction.OpenProduct(cid, false))
        Logger.Default.logError(error)
    }

}
