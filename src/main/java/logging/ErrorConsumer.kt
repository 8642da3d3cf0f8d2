package logging

import io.reactivex.functions.Consumer

/** The error end of a background task whose failure only needs reporting: the error is logged. */
class ErrorConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        ErrorLogger.log(error)
    }
}
