package storage

import app.dq.ActivationRequest
import app.dq.Response
import java.util.concurrent.ConcurrentHashMap

/**
 * The answers of account requests (the user profile) kept in memory by request, each with the
 * time it expires (UserProfileRepository keeps them for an hour).
 */
class AuthStore {

    val cache: MutableMap<String, CacheItem> = ConcurrentHashMap()

    /** An answer and its expiry time in milliseconds; zero or less never expires. */
    class CacheItem(val response: Response, val expiry: Long)

    companion object {
        /** The same command with the same body for the same activation shares one entry. */
        @JvmStatic
        fun keyOf(request: ActivationRequest): String {
            val activation = request.activation
            return listOf(activation?.serviceName, activation?.userName, activation?.activationNumber,
                request.type, request.requestBody).joinToString("|")
        }
    }
}
