package crash

import app.callback.ErrorCallback

/**
 * Sends the reader's failures to the app's error reporter.
 */
class CrashReporter(private val errorReporter: ErrorCallback?) {

    fun report(error: Throwable) {
        t80.a_2.a(error)
        errorReporter?.onError(error)
    }
}
