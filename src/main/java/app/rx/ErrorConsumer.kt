package app.rx

import io.reactivex.functions.Consumer
import logging.Logger

/**
 * Receives the error of a request; [kind] selects what is done with it.
 * Kind 6: a link of a link dialog could not be resolved; the error is logged and nothing opens.
 */
class ErrorConsumer(@JvmField val kind: Int) : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        when (kind) {
            else -> Logger.logException(error)
        }
    }
}
