/*
 * Error callback that sends the throwable's message as an ErrorEffect, then logs the throwable.
 */
package app.account3

import logging.Logger

class ErrorHandlingLambda(private val viewModel: ProfileViewModel) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        viewModel.sendEffect(AccountEffect.ErrorEffect(e.message))
        Logger.d(e)
    }
}
