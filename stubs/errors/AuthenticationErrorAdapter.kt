// Stands in for the error adapter that auth0's AuthenticationAPIClient builds privately: turns a failed response or a failure into an AuthenticationException.
package errors

import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.request.ErrorAdapter
import com.auth0.android.request.JsonAdapter
import java.io.Reader

class AuthenticationErrorAdapter(
    private val mapAdapter: JsonAdapter<Map<String, Any>>
) : ErrorAdapter<AuthenticationException> {

    override fun fromRawResponse(
        statusCode: Int,
        bodyText: String,
        headers: Map<String, List<String>>
    ): AuthenticationException = AuthenticationException(bodyText, statusCode)

    override fun fromJsonResponse(statusCode: Int, reader: Reader): AuthenticationException =
        AuthenticationException(mapAdapter.fromJson(reader), statusCode)

    override fun fromException(cause: Throwable): AuthenticationException =
        AuthenticationException("Something went wrong", cause as? Exception ?: RuntimeException(cause))
}
