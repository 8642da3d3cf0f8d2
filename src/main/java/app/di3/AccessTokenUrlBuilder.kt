package app.di3

import android.net.Uri
import com.google.gson.JsonObject

/**
 * Extracts the URL from the config's params and appends the access token to it.
 */
object AccessTokenUrlBuilder : (JsonObject, String) -> String {
    /**
     * Throws if "params" or its "url" is missing or of another JSON type. Existing query
     * parameters are kept, and the token is added encoded as accessToken.
     */
    override fun invoke(config: JsonObject, token: String): String =
        config.getAsJsonObject("params")
            .get("url")
            .asString
            .let { url ->
                Uri.parse(url)
                    .buildUpon()
                    .appendQueryParameter("accessToken", token)
                    .build()
                    .toString()
            }
}
