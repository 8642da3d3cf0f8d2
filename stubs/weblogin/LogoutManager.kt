// Stands in for the Auth0 SDK's LogoutManager (internal to the served SDK) with the members the tree's inlined web logout reads: the query parameters of the logout URL, the account, how the browser opens and the Custom Tabs options.
package weblogin

import auth.AuthAccount
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.callback.Callback
import com.auth0.android.provider.CustomTabsOptions

class LogoutManager(
    val account: AuthAccount,
    val callback: Callback<Void?, AuthenticationException>,
    returnToUrl: String,
    val tabsOptions: CustomTabsOptions,
) {
    /** The query parameters of the logout URL; the browser comes back to [returnToUrl]. */
    val parameters: MutableMap<String, String?> = linkedMapOf("returnTo" to returnToUrl)

    /** The page opens in a Custom Tab, not as a Trusted Web Activity. */
    val browserMode: Boolean = false
}
