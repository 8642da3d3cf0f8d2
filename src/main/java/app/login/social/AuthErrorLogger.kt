/*
 * Passes failures of the request-key chain to the app's errorReporter; the sign-in callback is not
 * told.
 */
package app.login.social

import app.DraviNoApp

/**
 * Used by [.requestKey]
 */
class AuthErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        DraviNoApp.getExistingInstance().errorReporter.onError(throwable)
    }

    companion object {
        @JvmField
        val instance = AuthErrorLogger()
    }
}
