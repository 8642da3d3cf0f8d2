/*
 * Sends a failed token authorization's message, or a fixed text when it has none, to the
 * callback's onError.
 */
package app.login.social

import app.oauth.ServiceProvider

class AuthErrorHandler(private val callback: ServiceProvider.SignInCallback) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        t80.a_2.a.d(throwable)
        callback.onError(throwable.message ?: "Error is null")
    }
}
