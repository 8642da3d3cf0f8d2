/*
 * Handles the popup menu for one social provider, dispatching an action that carries that
 * provider's id.
 */
package app.account3

import android.view.MenuItem
import android.widget.PopupMenu
import app.oauth.ServiceProvider

class ProviderMenuClickListener(
    private val viewModel: AccountDetailsFragment,
    private val provider: ServiceProvider,
) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Id 1 dispatches UnlinkAccountAction and id 2 dispatches ManageSubscriptionAction; any
        // other id does nothing, yet true is still returned, marking the click as consumed.
        when (item.itemId) {
            1 -> viewModel.dispatchAction(AccountAction.UnlinkAccountAction(provider.id))
            2 -> viewModel.dispatchAction(AccountAction.ManageSubscriptionAction(provider.id))
        }
        return true
    }
}
