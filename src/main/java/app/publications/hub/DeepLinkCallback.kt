/*
 * Turns a resolved deep-link value into an OpenDeepLink hub action for the stored cid, passing the
 * item on even when it is null.
 */
package app.publications.hub

import app.core.ValueHolder
import com.evsanor.dravino.android.deeplinking.DeepLinkItem

class DeepLinkCallback(private val viewModel: PublicationsHubViewModel, private val cid: String) : Function1<ValueHolder<DeepLinkItem?>, Unit> {

    override fun invoke(valueHolder: ValueHolder<DeepLinkItem?>) = viewModel.handleAction(PublicationsHubViewModel.HubAction.OpenDeepLink(this.cid, valueHolder.value))

}
