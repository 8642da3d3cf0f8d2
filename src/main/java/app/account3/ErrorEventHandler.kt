/*
 * Logs a failure and turns its message, possibly null, into an error effect.
 */
package app.account3

import timber.log.Timber

class ErrorEventHandler(private val viewModel: ProfileViewModel) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        Timber.d(p1)
        viewModel.sendEffect(AccountEffect.ErrorEffect(p1.message))
    }
}
