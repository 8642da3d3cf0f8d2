/*
 * Reads the token-authorization reply. An authKey string is passed to onSuccess along with whether
 * the user is new. A null reply, or a missing or JSON-null authKey, is reported as onError("Error
 * is null").
 */
package app.login.social

import app.oauth.ServiceProvider
import com.google.gson.JsonElement

class AuthResponseHandler(private val callback: ServiceProvider.SignInCallback) : Function1<JsonElement?, Unit> {
    override fun invoke(response: JsonElement?) {
        val callback = callback
        if (response != null) {
            val obj = response.asJsonObject

            val member = obj.get("authKey")

            // Either the isUserNew or the IsUserNew member set to true makes the user new; absent
            // members count as false.
            val isUserNew = obj.has("isUserNew") && obj["isUserNew"].asBoolean
                    || obj.has("IsUserNew") && obj["IsUserNew"].asBoolean

            if (member == null || member.isJsonNull) {
                callback.onError("Error is null")
            } else {
                val key = member.asString
                callback.onSuccess(key, isUserNew)
            }
        } else {
            callback.onError("Error is null")
        }
    }
}
