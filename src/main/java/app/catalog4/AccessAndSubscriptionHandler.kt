/*
 * Combines an issue access status with a subscription list and stores both a derived access flag
 * and the status on the view model. It returns whether the status itself grants access.
 */
package app.catalog4

import app.core.SubscriptionState
import com.evsanor.dravino.android.ui.IssueViewModel
import issueaccess.IssueAccessStatus
import kotlin.jvm.internal.Lambda

class AccessAndSubscriptionHandler(val viewModel: IssueViewModel) :
    Lambda<Any>(2), Function2<IssueAccessStatus, List<*>, Any> {

    override fun invoke(status: IssueAccessStatus, subscriptions: List<*>): Any {
        val accessStatus = status
        val subscriptionList = subscriptions

        // A non-empty list grants access outright. An empty list falls back to the service state,
        // which must be loaded and have account type 1.
        val hasAccess = if (subscriptionList.isEmpty()) {
            val subscription: SubscriptionState = viewModel.state.newspaperInfo.serviceState
            subscription.isLoaded && subscription.accountType == 1
        } else {
            true
        }

        viewModel.hasAccess = hasAccess
        viewModel.purchaseState = accessStatus
        return accessStatus.isAccessGranted
    }
}
