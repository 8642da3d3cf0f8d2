/*
 * Takes the (user id, request key) pair from AuthProvider.requestKey and has the provider build
 * its authorization URI and show it. If the activity is finishing, it returns early and the
 * callback is never called.
 */
package app.login.social

import android.app.Activity
import app.books2.ClientConfig
import app.oauth.ServiceProvider
import com.evsanor.dravino.android.core.Service

/**
 * Used by [.requestKey]
 */
class AuthCompletionHandler(
    val activity: Activity,
    val provider: AuthProvider,
    val service: Service,
    val authType: ClientConfig.ConfigAction,
    val linkToCurrentAccount: Boolean,
    val command: String?,
    val callback: ServiceProvider.SignInCallback
) :
        Function1<Pair<String, String>, Unit> {
    override fun invoke(pair: Pair<String, String>) {

        val userId = pair.first
        // Despite its name this is the request key, because requestKey pairs the user id first and
        // the key second.
        val name = pair.second

        if (activity.isFinishing) {
            return
        }

        provider.showAuthDialog(
                activity,
                provider.buildAuthUri(activity, service, userId, name, authType, linkToCurrentAccount, command)
                    .toString(),
                name,
                callback
        )
    }
}
