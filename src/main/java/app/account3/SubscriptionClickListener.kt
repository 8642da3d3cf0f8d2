/*
 * On click, dispatches ManageSubscriptionAction only for a registered user whose subscription has
 * a plan name; otherwise the click does nothing.
 */
package app.account3

import android.view.View
import com.evsanor.dravino.android.core.Service
import app.core.SubscriptionState

class SubscriptionClickListener(
    private val profile: SubscriptionState,
    private val service: Service,
    private val viewModel: AccountDetailsFragment,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Copied into a local so the null check below lets it be passed as non-null.
        val planName = profile.planName
        if (service.isRegisteredUser && planName != null) {
            viewModel.dispatchAction(AccountAction.ManageSubscriptionAction(planName))
        }
    }
}
