package app.callbacks

import app.core.OrderHelper
import app.prilelor.ViewEvent

/**
 * Told when an order ends; [kind] 23: the order started by a payment screen's
 * [ViewEvent.StartOrder] ([target]) reports to the event's completion whether the issue opened.
 */
class OrderFinishCallback(val target: Any, val kind: Int) : OrderHelper.DismissCallback {

    override fun onDismiss(isIssueOpened: Boolean) {
        (target as ViewEvent.StartOrder).completion(isIssueOpened)
    }
}
