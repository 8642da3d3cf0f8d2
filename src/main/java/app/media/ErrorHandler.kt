/*
 * Passes each throwable to a_2.a.d, then to the MediaTree's errorReporter.
 */
package app.media

import t80.a_2

class ErrorHandler(val viewModel: MediaTree) : Function1<Throwable, Unit> {
    override operator fun invoke(it: Throwable) {
        a_2.a.d(it)
        viewModel.errorReporter.onError(it)
    }
}
