/*
 * Logs a throwable at debug level and sends its message as an error effect.
 */
package app.account3

import timber.log.Timber

class ErrorHandler(private val viewModel: ProfileViewModel) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        Timber.d(p1)
        viewModel.sendEffect(AccountEffect.ErrorEffect(p1.message))
    }
}
