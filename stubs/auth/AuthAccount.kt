// Stands in for com.auth0.android.Auth0 (the Auth0 account: client id and domain) under the name and shrunk members the tree's inlined web logout uses (app/account/MultiActionClickListener mode 0): it holds a served Auth0.
package auth

import com.auth0.android.Auth0
import com.auth0.android.util.Auth0UserAgent
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import weblogin.DomainUrl

class AuthAccount(clientId: String, domain: String) {

    /** The served Auth0 account. */
    val auth0 = Auth0(clientId, domain)

    val clientId: String
        get() = auth0.clientId

    /** The account's domain as a URL; null when the domain is not a valid host. */
    val domainUrl: DomainUrl? = auth0.getDomainUrl().toHttpUrlOrNull()?.let { DomainUrl(it) }

    /** The Auth0 client header the SDK sends ("auth0Client"). */
    val userAgent: Auth0UserAgent
        get() = auth0.auth0UserAgent
}
