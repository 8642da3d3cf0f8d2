/*
 * Error callback that logs the throwable first, then sends its possibly null message as an
 * ErrorEffect.
 */
package app.account3

import logging.Logger

class ErrorLoggingLambda(private val viewModel: ProfileViewModel) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Logger.d(e)
        viewModel.sendEffect(AccountEffect.ErrorEffect(e.message))
    }
}
