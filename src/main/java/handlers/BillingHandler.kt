package handlers

import io.reactivex.observers.DisposableSingleObserver
import logging.Logger2

/**
 * Takes the result of billing work, picked by [kind]: 16 - the purchases to handle (and whether they were restored)
 * were read: [handler] handles them.
 */
class BillingHandler(@JvmField val kind: Int, @JvmField val handler: Function1<Nothing, Unit>) :
    DisposableSingleObserver<Any>() {

    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(value: Any) {
        (handler as Function1<Any, Unit>).invoke(value)
        dispose()
    }

    override fun onError(error: Throwable) {
        Logger2.tag("Billing")
        Logger2.logError(error)
        dispose()
    }
}
