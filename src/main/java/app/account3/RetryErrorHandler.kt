/*
 * Logs a failure for the given provider and falls back to showing that provider's unlink pop-up.
 */
package app.account3

import app.oauth.ServiceProvider
import timber.log.Timber

class RetryErrorHandler(
    private val viewModel: ProfileViewModel,
    private val item: ServiceProvider
) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        Timber.d(p1)
        viewModel.sendEffect(AccountEffect.ShowUnlinkSocialPopUp(item))
    }
}
