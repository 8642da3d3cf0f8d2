package handlers

import io.reactivex.exceptions.UndeliverableException
import io.reactivex.functions.Consumer
import logging.Logger

/**
 * Handles errors that no subscriber could receive; kind 20 logs them instead of letting them end
 * the process (RxJava's default).
 */
class DefaultErrorHandler(val kind: Int) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        when (kind) {
            20 -> Logger.tag("Rx").error(if (error is UndeliverableException) error.cause else error)
        }
    }
}
