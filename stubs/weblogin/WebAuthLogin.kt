// Stands in for the Auth0 SDK's WebAuthProvider state the tree's inlined web logout uses (its log tag and the manager a returning browser redirect is meant for); the served WebAuthProvider keeps both private.
package weblogin

import com.auth0.android.provider.WebAuthProvider

object WebAuthLogin {

    @JvmField
    val TAG: String = WebAuthProvider::class.java.simpleName

    /**
     * The logout in progress. The served AuthenticationActivity hands the returning redirect to the
     * served WebAuthProvider, which doesn't know this one: the logout's callback is not told when
     * the browser comes back (the app's own sign-out doesn't wait for it).
     */
    @JvmStatic
    var resumeManager: LogoutManager? = null
}
