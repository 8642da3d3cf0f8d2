package app.login.social

import android.content.DialogInterface
import app.oauth.ServiceProvider
import openbook.OrderController

class DismissOnCancelListener(
    val callback: ServiceProvider.SignInCallback?
) : DialogInterface.OnCancelListener {
    /** The order whose processing dialog this cancels (OrderController's form, kind 1); null in the sign-in form. */
    private var order: OrderController? = null

    /** Cancelling the processing dialog of an order that waits for its issue's download. */
    constructor(order: OrderController, kind: Int) : this(null) {
        this.order = order
    }

    /**
     * The cast assumes the callback is dismissible; any other callback type throws.
     */
    override fun onCancel(dialog: DialogInterface) {
        val order = order
        if (order != null) {
            // The order stops waiting: the download events are no longer observed and nothing is opened.
            synchronized(order) {
                order.orderSubscription?.dispose()
                order.orderSubscription = null
                order.pendingCallback = null
                order.pendingParams = null
            }
            return
        }
        (callback as ServiceProvider.DismissibleCallback).dismiss()
    }
}
