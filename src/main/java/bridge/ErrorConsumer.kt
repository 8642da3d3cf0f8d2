package bridge

import io.reactivex.functions.Consumer
import logging.ErrorLogger

/**
 * Receives the error of a request; [kind] selects what is done with it.
 * Kind 9: a failed page sets request of an issue is logged; the issue keeps the page sets it had.
 */
class ErrorConsumer(@JvmField val kind: Int) : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        when (kind) {
            9 -> ErrorLogger.log(error)
        }
    }
}
