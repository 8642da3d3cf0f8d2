// Stands in for the Auth0 SDK's CallbackHelper (package-private in the served SDK): the redirect URI a web login or logout returns to; hands on to the served helper.
package weblogin

import com.auth0.android.provider.WebLoginAccess

object CallbackUris {

    /** The app's callback URI for [scheme], [packageName] and the account [domain]. */
    @JvmStatic
    fun build(scheme: String, packageName: String, domain: String): String? =
        WebLoginAccess.callbackUri(scheme, packageName, domain)
}
