package handlers

import io.reactivex.observers.DisposableObserver
import logging.Logger

/**
 * Takes the result of billing work, picked by [kind]: 16 - the purchases to handle (and whether they were restored)
 * were read (once per query): [handler] handles them.
 */
class BillingHandler(@JvmField val kind: Int, @JvmField val handler: Function1<Nothing, Unit>) :
    DisposableObserver<Any>() {

    @Suppress("UNCHECKED_CAST")
    override fun onNext(value: Any) {
        // One emission per purchase query (in-app, subscriptions): each is handled.
        (handler as Function1<Any, Unit>).invoke(value)
    }

    override fun onComplete() {
        dispose()
    }

    override fun onError(error: Throwable) {
        Logger.tag("Billing")
        Logger.logError(error)
        dispose()
    }
}
