/*
 * Reacts to an issue-key event only when its name equals the current newspaper's cid, then updates
 * purchase info with an OrderRefreshAction.
 */
package app.catalog4

import com.applovin.impl.OrderRefreshAction
import app.core.OrderHelper
import com.evsanor.dravino.android.ui.NewOrderViewModel

class SelectionEventHandler(private val viewModel: NewOrderViewModel) : (OrderHelper.IssueKey) -> Unit {

    override fun invoke(event: OrderHelper.IssueKey) {
        if (viewModel.state.newspaperInfo.cid == event.name) {
            viewModel.updatePurchaseInfo(OrderRefreshAction(viewModel, 6))
        }
    }
}
