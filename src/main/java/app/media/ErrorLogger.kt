/*
 * Same as ErrorHandler: the throwable goes to a_2.a.d, then errorReporter.onError.
 */
package app.media

import t80.a_2

class ErrorLogger(val viewModel: MediaTree) : Function1<Throwable, Unit> {
    override operator fun invoke(it: Throwable) {
        a_2.a.d(it)
        viewModel.errorReporter.onError(it)
    }
}
