package authentication

import com.auth0.android.Auth0 as Auth0Account
import adapter.GsonResponseAdapter
import com.auth0.android.authentication.AuthenticationException
import adapter.MapTypeToken
import com.auth0.android.request.internal.d_2
import com.auth0.android.request.internal.f_2
import com.google.gson.Gson
import errors.AuthenticationErrorAdapter

/**
 * Holds the Auth0 account, the request factory and the Gson instance used for authentication requests.
 *
 * @param auth0 the main Auth0 instance, containing authentication information
 */
public class AuthenticationClient(auth0: Auth0Account) {

    val auth0: Auth0Account
    val request: f_2<AuthenticationException>
    val gson: Gson

    init {
        val httpClient = auth0.networkingClient
        this.gson = d_2.a
        // Responses are parsed by Gson into a map, and the error adapter wraps that parser so
        // failed calls surface as AuthenticationException.
        val gsonAdapter = GsonResponseAdapter(gson, MapTypeToken())

        val responseAdapter = AuthenticationErrorAdapter(gsonAdapter)

        request = f_2(httpClient, responseAdapter)
        this.auth0 = auth0
        // The user agent value is read once at construction, so later changes to auth0.userAgent
        // do not reach this client.
        val clientInfo = auth0.auth0UserAgent.value
        request.setAuth0ClientInfo(clientInfo)
    }
}
